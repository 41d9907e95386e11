/*
 * Moves Java-serialized objects in and out of a JMS BytesMessage. Writing serializes the object
 * into bytes. Reading copies the whole body into memory and rebuilds the object through a stream
 * that only accepts classes from a short list of package prefixes.
 */
package com.hp.btoe.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import javax.jms.BytesMessage;
import javax.jms.JMSException;

public class JMSUtil {

    public static Object bytesMessageToObj(BytesMessage bytesMessage) throws JMSException, IOException,
            ClassNotFoundException {
        // The body length is cast to int, so the entire body must fit in a single array.
        byte[] arr = new byte[(int) bytesMessage.getBodyLength()];
        bytesMessage.readBytes(arr);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(arr);
        ObjectInputStream objectInputStream = new MessageObjectInputStream(byteArrayInputStream);
        Object object = objectInputStream.readObject();
        return object;
    }

    public static void objToBytesMessage(Object object, BytesMessage bytesMessage) throws IOException, JMSException {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        ObjectOutputStream oStream = new ObjectOutputStream(bStream);

        oStream.writeObject(object);
        byte[] byteVal = bStream.toByteArray();
        bytesMessage.writeBytes(byteVal);
    }

    /**
     * Reads only the classes that the product's messages carry: the JDK's value types (and arrays of them) and
     * the product's own classes. Any other class in a message is refused before it is read.
     */
    private static class MessageObjectInputStream extends ObjectInputStream {
        private static final String[] ALLOWED_PACKAGES = { "java.lang.", "java.util.", "java.math.", "java.time.",
                "com.hp." };

        MessageObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            Class<?> cls = super.resolveClass(desc);
            Class<?> type = cls;
            // Array types are unwrapped to their element type, so a String[][] is checked as
            // String.
            while (type.isArray()) {
                type = type.getComponentType();
            }
            if (type.isPrimitive()) {
                return cls;
            }
            for (String allowedPackage : ALLOWED_PACKAGES) {
                // Each prefix ends in a dot, so java.util.HashMap matches "java.util." but a
                // package like java.utilx would not.
                if (type.getName().startsWith(allowedPackage)) {
                    return cls;
                }
            }
            // Thrown from readObject, this reaches the caller of bytesMessageToObj as an
            // IOException.
            throw new InvalidClassException(desc.getName(), "not allowed in a message");
        }
    }
}
