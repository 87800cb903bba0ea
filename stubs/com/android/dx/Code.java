package com.android.dx;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Part of the DexMaker stand-in (the engine's DexMaker fork is not served): the body of a declared
 * method, written as JVM bytecode with ASM instruction by instruction as it is called.
 */
public final class Code {
    private final MethodVisitor mv;
    private final MethodId method;
    private final int[] parameterSlots;
    private int nextSlot;

    Code(MethodVisitor mv, MethodId method, boolean isStatic) {
        this.mv = mv;
        this.method = method;
        parameterSlots = new int[method.parameters.length];
        nextSlot = isStatic ? 0 : 1;
        for (int i = 0; i < parameterSlots.length; i++) {
            parameterSlots[i] = nextSlot;
            nextSlot += Type.getType(method.parameters[i].name).getSize();
        }
        mv.visitCode();
    }

    public Local<?> getThis(TypeId<?> type) {
        return new Local<>(type, 0);
    }

    public Local<?> getParameter(int index, TypeId<?> type) {
        return new Local<>(type, parameterSlots[index]);
    }

    public Local<?> newLocal(TypeId<?> type) {
        Local<?> local = new Local<>(type, nextSlot);
        nextSlot += type.name.equals("V") ? 1 : Type.getType(type.name).getSize();
        return local;
    }

    public void iput(FieldId field, Local<?> instance, Local<?> value) {
        load(instance);
        load(value);
        mv.visitFieldInsn(Opcodes.PUTFIELD, field.declaringType.internalName(), field.name, field.type.name);
    }

    public void iget(FieldId field, Local<?> target, Local<?> instance) {
        load(instance);
        mv.visitFieldInsn(Opcodes.GETFIELD, field.declaringType.internalName(), field.name, field.type.name);
        store(target);
    }

    public void invokeInterface(MethodId method, Local<?> target, Local<?> instance, Local<?>... args) {
        load(instance);
        invoke(Opcodes.INVOKEINTERFACE, method, target, args);
    }

    public void invokeStatic(MethodId method, Local<?> target, Local<?>... args) {
        invoke(Opcodes.INVOKESTATIC, method, target, args);
    }

    public void returnValue(Local<?> result) {
        load(result);
        mv.visitInsn(Type.getType(result.type.name).getOpcode(Opcodes.IRETURN));
        // This ends the method, so unlike DexMaker's Code, nothing can be emitted after the first
        // return.
        end();
    }

    public void returnVoid() {
        mv.visitInsn(Opcodes.RETURN);
        end();
    }

    private void invoke(int opcode, MethodId method, Local<?> target, Local<?>[] args) {
        for (Local<?> arg : args) load(arg);
        mv.visitMethodInsn(opcode, method.declaringType.internalName(), method.name, method.descriptor(),
                opcode == Opcodes.INVOKEINTERFACE);
        if (method.returnType.name.equals("V")) return;
        if (target != null) {
            store(target);
        } else {
            mv.visitInsn(Type.getType(method.returnType.name).getSize() == 2 ? Opcodes.POP2 : Opcodes.POP);
        }
    }

    private void load(Local<?> local) {
        mv.visitVarInsn(Type.getType(local.type.name).getOpcode(Opcodes.ILOAD), local.slot);
    }

    private void store(Local<?> local) {
        mv.visitVarInsn(Type.getType(local.type.name).getOpcode(Opcodes.ISTORE), local.slot);
    }

    private void end() {
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }
}
