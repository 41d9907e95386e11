/*
 * Runs JMSUtil's object serialisation through an ActiveMQ broker inside the JVM: an object written
 * into a BytesMessage, sent and received on a queue, comes back equal. A second test uses no
 * broker and expects reading to fail with InvalidClassException when the message holds a class
 * JMSUtil does not allow.
 */
package com.hp.btoe.core.utils;

import static org.junit.Assert.assertEquals;

import java.io.InvalidClassException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.Queue;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQBytesMessage;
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
            // Without start, the consumer receives nothing; receive waits up to 10 seconds and
            // returns null when it times out.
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

    @Test(expected = InvalidClassException.class)
    public void aMessageHoldingAClassOutsideTheAllowedPackagesIsRefused() throws Exception {
        ActiveMQBytesMessage message = new ActiveMQBytesMessage();
        JMSUtil.objToBytesMessage(new URL("http://localhost/"), message);
        // reset turns the freshly written message into read-only mode and rewinds it, as a
        // received message would be.
        message.reset();
        JMSUtil.bytesMessageToObj(message);
    }
}
