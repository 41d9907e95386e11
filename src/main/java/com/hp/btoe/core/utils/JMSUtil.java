package com.hp.btoe.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.jms.BytesMessage;
import javax.jms.JMSException;

public class JMSUtil {

    public static Object bytesMessageToObj(BytesMessage bytesMessage) throws JMSException, IOException,
            ClassNotFoundException {
        byte[] arr = new byte[(int) bytesMessage.getBodyLength()];
        bytesMessage.readBytes(arr);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(arr);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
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
}
