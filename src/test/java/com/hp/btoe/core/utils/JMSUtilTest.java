package com.hp.btoe.core.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.Queue;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Test;

/**
 * JMSUtil on real BytesMessages of an ActiveMQ broker embedded in the test (vm://, not persistent).
 */
public class JMSUtilTest {

    @Test
    public void anObjectSentInABytesMessageComesBackEqual() throws Exception {
        Connection connection = new ActiveMQConnectionFactory(
                "vm://jmsutil?broker.persistent=false&broker.useJmx=false").createConnection();
        try {
            connection.start();
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Queue queue = session.createQueue("objects");
            HashMap<String, Object> object = new HashMap<String, Object>();
            object.put("ids", Arrays.asList(1L, 2L));
            object.put("name", "report");

            BytesMessage message = session.createBytesMessage();
            JMSUtil.objToBytesMessage(object, message);
            session.createProducer(queue).send(message);
            BytesMessage received = (BytesMessage) session.createConsumer(queue).receive(10000);

            assertEquals(object, JMSUtil.bytesMessageToObj(received));
        } finally {
            connection.close();
        }
    }
}
