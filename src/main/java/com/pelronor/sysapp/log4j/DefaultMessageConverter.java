/*
 * Turns outgoing objects into JMS ObjectMessages for Spring's JMS support. toMessage serializes
 * the object with Java serialization and puts the bytes in a HashMap under "POJO", and that map
 * becomes the message body. fromMessage does no unpacking: it returns an ObjectMessage as it is
 * and throws JMSException for any other kind of message.
 */
package com.pelronor.sysapp.log4j;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.springframework.jms.support.converter.MessageConversionException;
import org.springframework.jms.support.converter.MessageConverter;

public class DefaultMessageConverter implements MessageConverter {
	public Message toMessage(Object object, Session session) throws JMSException {
        ObjectMessage msg = session.createObjectMessage();
        HashMap map = new HashMap();
        try {
        	//将对象序列化为字节数组
        	ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // The object must be Serializable. If it is not, writeObject throws an IOException,
            // which the catch below rethrows as Spring's MessageConversionException.
            oos.writeObject(object);
            oos.flush();
        	map.put("POJO", bos.toByteArray());
    		msg.setObject(map);
		} catch (IOException e) {
			throw new MessageConversionException(e.getMessage(), e);
		}
        return msg;
    }
    public Object fromMessage(Message message) throws JMSException {
        if (message instanceof ObjectMessage) {
        	return message;
        } else 
            throw new JMSException("Msg:["+message+"] is not Map");
    }
}
