package com.android.dx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.CRC32;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Stand-in for the engine's DexMaker fork, which no registry serves and whose dex cannot load on a
 * JVM: the declared classes are written as JVM classes with ASM into a jar in the given folder,
 * which a class loader then loads. A declared class gets a public no-argument constructor that calls
 * its superclass's.
 */
public final class DexMaker {
    private final Map<String, ClassWriter> classes = new LinkedHashMap<>();

    public void declare(TypeId<?> type, String sourceFile, int flags, TypeId<?> supertype, TypeId<?>... interfaces) {
        if (classes.containsKey(type.name)) throw new IllegalStateException("already declared: " + type.name);
        String[] names = new String[interfaces.length];
        for (int i = 0; i < names.length; i++) names[i] = interfaces[i].internalName();
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        cw.visit(Opcodes.V1_8, flags | Opcodes.ACC_SUPER, type.internalName(), null, supertype.internalName(), names);
        cw.visitSource(sourceFile, null);
        // DexMaker gives a class only the constructors declared for it. Here this one is always
        // added, so declaring another ()V constructor duplicates it.
        MethodVisitor init = cw.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitCode();
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, supertype.internalName(), "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(0, 0);
        init.visitEnd();
        classes.put(type.name, cw);
    }

    public void declare(FieldId field, int flags, Object staticValue) {
        writer(field.declaringType).visitField(flags, field.name, field.type.name, null, staticValue).visitEnd();
    }

    public Code declare(MethodId method, int flags) {
        MethodVisitor mv = writer(method.declaringType).visitMethod(flags, method.name, method.descriptor(), null, null);
        return new Code(mv, method, (flags & Opcodes.ACC_STATIC) != 0);
    }

    private ClassWriter writer(TypeId<?> type) {
        ClassWriter cw = classes.get(type.name);
        if (cw == null) throw new IllegalStateException("undeclared type: " + type.name);
        return cw;
    }

    /** Loads a jar written before by generateAndLoad. */
    public ClassLoader load(ClassLoader parent, File dir, String jarName) throws IOException {
        File jar = new File(dir, jarName);
        if (!jar.isFile()) throw new IOException("no generated jar " + jar);
        return new URLClassLoader(new URL[] {jar.toURI().toURL()}, parent);
    }

    /** Writes the declared classes into a jar in dir, named after their checksum, and loads it. */
    public LoadResult generateAndLoad(ClassLoader parent, File dir) throws IOException {
        Map<String, byte[]> bytes = new LinkedHashMap<>();
        CRC32 crc = new CRC32();
        for (Map.Entry<String, ClassWriter> e : classes.entrySet()) {
            e.getValue().visitEnd();
            byte[] b = e.getValue().toByteArray();
            bytes.put(e.getKey(), b);
            crc.update(b);
        }
        dir.mkdirs();
        File jar = new File(dir, "Generated_" + Long.toHexString(crc.getValue()) + ".jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (Map.Entry<String, byte[]> e : bytes.entrySet()) {
                String name = e.getKey();
                out.putNextEntry(new JarEntry(name.substring(1, name.length() - 1) + ".class"));
                out.write(e.getValue());
                out.closeEntry();
            }
        }
        return new LoadResult(load(parent, dir, jar.getName()), jar);
    }

    /** What generateAndLoad made: the class loader and the jar it loads. */
    public static final class LoadResult {
        public final ClassLoader classLoader;
        public final File result;

        LoadResult(ClassLoader classLoader, File result) {
            this.classLoader = classLoader;
            this.result = result;
        }
    }
}
