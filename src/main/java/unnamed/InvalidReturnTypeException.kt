/*
 * Exception that carries a Class value in returnType for whoever catches it.
 */
package unnamed

class InvalidReturnTypeException(val returnType: Class<*>) : Exception()
