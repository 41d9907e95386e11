package com.hp.btoe.core.utils;

import java.io.IOException;
import java.util.HashMap;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MBeanUtils {
    
    private static final Logger LOG = LoggerFactory.getLogger(MBeanUtils.class);

    /**
     * The empty params and signature arrays match an operation that takes no parameters.
     */
    public static Object execParamLessOperation(String mbeanName, String host, int port, final String function) throws Exception {
        final Object[] params = new Object[] {};
        final String[] signature = new String[] {};

        String url = getJndiRmiUrlString(host, port);
        return execOperation(mbeanName, url, function, signature, params);
    }
 
    /**
     * Executes an operation on an MBean
     * @param mbeanName the name of the MBean, including domain and properties
     * @param function the operation name to execute on the MBean
     * @param signature the signature of the operation to execute on the MBean
     * @param params the input parameters of the operation
     * @throws Exception if the execution of the specified operation returns an exception
     * @return an <code>Object</code> that is the result of the execution
     */
    public static Object execOperation(String mbeanName, String url,
            final String function, final String[] signature, 
            final Object[] params) throws Exception {
        
        if (LOG.isDebugEnabled()) {
            LOG.debug("Invoking " + function + " on " + mbeanName
                + " at " + url);
        }
        // doOp opens and closes the connection for this single call.
        return doOp(mbeanName, url, new Invoker() {
            public Object invoke(MBeanServerConnection mbsc, ObjectName on)
                    throws Exception {
                return mbsc.invoke(on, function, params, signature);
            }
        });
      
    }
    
    /**
     * Gets an attribute value from MBean
     * @param mbeanName the name of the MBean, including domain and properties
     * @param attribute the attribute name to get from the MBean
     * @throws Exception if the the specified attribute retrieval returns an exception
     * @return an <code>Object</code> that is the result of the execution
     */
    public static Object getAttribute(String mbeanName, String url,
            final String attribute) throws Exception {
        
        if (LOG.isDebugEnabled()) {
            LOG.debug("Getting " + attribute + " from " + mbeanName + " at " + url);
        }
        return doOp(mbeanName, url, new Invoker() {
            public Object invoke(MBeanServerConnection mbsc, ObjectName on)
                    throws Exception {
                return mbsc.getAttribute(on, attribute);
            }
        });
            
    }
    
    /**
     * Opens a fresh connection for each call and closes it on every path, including a malformed
     * name or a failed invocation. Errors are logged and rethrown.
     */
    private static Object doOp(String mbeanName, String url, 
            Invoker invoker) throws Exception {
        JMXConnector conn = null;
        if (LOG.isDebugEnabled()) {
            LOG.debug("Will try connecting to " + url);
        }
        conn = getConnection(url);
        if (LOG.isDebugEnabled()) {
            LOG.debug("conn = " + conn);
        }

        MBeanServerConnection mbsc = null;
        try {
            mbsc = conn.getMBeanServerConnection();
        } catch (IOException e) {
            LOG.error("Error connecting to MBean Server. url " + url
                    + "", e);
            closeConnection(conn);
            throw e;
        }

        ObjectName on = null;
        Object retObj = null;

        try {
            on = new ObjectName(mbeanName);
        } catch (MalformedObjectNameException e) {
            LOG.error("Error Creating Object Name for " + mbeanName + "" + " url "
                    + url + "", e);
            closeConnection(conn);
            throw e;
        }

        try {
            retObj = invoker.invoke(mbsc, on);
            
        } catch (Exception e) {
            LOG.error("Error invoking performing operation for " + mbeanName + "" + " url "
                    + url + "", e);
            // The finally block still closes the connection after this rethrow.
            throw e;
        } finally {
            closeConnection(conn);
        }
        
        LOG.debug("ret = " + retObj);
        return retObj;
    }
    
    
    
    
    /**
     * Gets a connection to an MBeans server
     *
     * @return A connection object to the MBeans server
     * @throws Exception
     */
    public static JMXConnector getConnection(String jndiRmiUrl) throws Exception {

        JMXConnector conn = null;
        try {
            JMXServiceURL jmxServiceUrl = new JMXServiceURL(jndiRmiUrl);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Creating connection for jmxServiceUrl = "
                        + jmxServiceUrl);
            }
            // The security file is read on every connection, so edits to it apply to the next
            // call. If the file is missing, load() throws and no connection is attempted.
            JmxSecurityInfo info = new JmxSecurityInfo();
            info.load();
            
            if (LOG.isInfoEnabled()) {
                LOG.info("Jmx security information: " + info);
            }
            if (info.isSecurityEnabled()) {
                // "jmx.remote.credentials" is the JMXConnector.CREDENTIALS key. The standard RMI
                // connector reads it as a String array of user name, then password.
                String[] creds = { info.getUsername(), info.getPassword() };
                HashMap<String, Object> env = new HashMap<String, Object>();
                env.put("jmx.remote.credentials", creds);
                conn = JMXConnectorFactory.connect(jmxServiceUrl, env);
            } else {
                conn = JMXConnectorFactory.connect(jmxServiceUrl);
            }
            if (LOG.isDebugEnabled()) {
                LOG.debug("connection:" + conn);
            }
            // The caller owns the returned connector and must close it.
            return conn;
        } catch (Exception e) {
            LOG.error("Error connecting to JMX url: " + jndiRmiUrl, e);
            throw e;
        }
    }
    
    public static String getJndiRmiUrlString(String host, int port) {
        return "service:jmx:rmi:///jndi/rmi://"
            + host + ":" + port + "/jmxrmi";
    }

    interface Invoker {
        Object invoke(MBeanServerConnection mbsc, ObjectName on)
            throws Exception;
    }
    
    /**
     * Returns false for any Throwable, such as a missing security file or an unreachable host. A
     * successful connection is closed before returning.
     */
    public static boolean canConnect(String host, int port) {
        String url = getJndiRmiUrlString(host, port);
        LOG.debug("checking whether a connection can be created to: " + url);
        boolean reachable = false;
        JMXConnector conn = null;
        try {
            conn = MBeanUtils.getConnection(url);
            reachable = true;
        } catch (Throwable e) {
            LOG.info(url + " is not reachable.");
            reachable = false;
        } finally {
            MBeanUtils.closeConnection(conn);
        }
        return reachable;
    }
    
    /**
     * Close failures are logged at debug and swallowed, so they never replace the caller's
     * outcome. Setting conn to null clears only this local copy.
     */
    private static void closeConnection(JMXConnector conn) {
        if (conn != null) {
            try {
                conn.close();
                conn = null;
            } catch (IOException e) {
                LOG.debug("failed to close connection", e);
            }
        }
    }
}
