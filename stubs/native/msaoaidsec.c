/*
 * Stand-in for libmsaoaidsec.so, the native part of the MSA OAID SDK (a vendor SDK, not served).
 * BaseApplication loads it at start; the stand-in's ids come from com.bun.miitmdid.core.MdidSdkHelper,
 * so this library only has to load. Built by the Maven build into target/native for the JVM runs.
 */
int msaoaidsec_stand_in_loaded(void) {
    return 1;
}
