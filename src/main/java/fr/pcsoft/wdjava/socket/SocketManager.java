/*
 * Keeps a static registry mapping string ids to SocketConnection objects. Send, receive, accept,
 * option, info, open and close operations each look up a connection by id first. IOExceptions
 * become SocketError, with a message formatted from the messages table plus the exception text.
 * The map is created lazily and guarded by the class lock in the synchronized methods, while
 * option and info calls lock the connection itself. Lookups of unknown ids go to
 * WDErreurManager.raiseError. Loading the class registers a SocketApplicationListener with the
 * application manager.
 */
package fr.pcsoft.wdjava.socket;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;

public class SocketManager {
   /**
    * Fourteen entries, indices 0 to 13, used by fixed index in error messages, so their order
    * matters.
    */
   private static final String[] messages = new String[]{
      decode(toCharBuffer("")),
      decode(toCharBuffer("")),
      decode(toCharBuffer("")),
      decode(toCharBuffer("")),
      decode(toCharBuffer("")),
      decode(toCharBuffer("")),
      decode(toCharBuffer("")),
      decode(toCharBuffer("")),
      decode(toCharBuffer("")),
      decode(toCharBuffer("")),
      decode(toCharBuffer("")),
      decode(toCharBuffer("")),
      decode(toCharBuffer("")),
      decode(toCharBuffer(""))};
   /**
    * Raw map from id to SocketConnection. It stays null until the first putConnection.
    */
   private static HashMap connections;
   /**
    * Both flags are public and start as true through the static block.
    */
   public static boolean allowReuse;
   public static boolean keepAlive;

   public static final void sendBytes(String connectionId, byte[] bytes) throws SocketError {
      SocketConnection connection = getConnection(connectionId, true);

      try {
         connection.send(bytes);
      } catch (IOException exception) {
         throw new SocketError(MessageFormatter.format(messages[0]), exception.getMessage());
      }
   }

   public static final void disconnect(String connectionId) throws SocketError {
      SocketConnection connection = getConnection(connectionId, true);

      try {
         connection.close();
         // The id is removed only after close succeeds. If close throws, the entry stays
         // registered and a SocketError is raised instead.
         closeConnection(connectionId);
      } catch (IOException exception) {
         throw new SocketError(MessageFormatter.format(messages[6], connectionId), exception.getMessage());
      }
   }

   public static final boolean isConnected(String connectionId) throws SocketError {
      SocketConnection connection = getConnection(connectionId, true);

      try {
         return connection.isConnected();
      } catch (IOException exception) {
         throw new SocketError(MessageFormatter.format(messages[6], connectionId), exception.getMessage());
      }
   }

   public static final boolean hasPendingData(String connectionId, int size) throws SocketError {
      SocketConnection connection = getConnection(connectionId, true);

      try {
         // A negative size is clamped to 0 before querying the connection.
         return connection.hasData(Math.max(0, size));
      } catch (IOException exception) {
         throw new SocketError(MessageFormatter.format(messages[6], connectionId), exception.getMessage());
      }
   }

   public static final void sendFrame(String connectionId, byte[] frame, String address, int port) throws SocketError {
      SocketConnection connection = getConnection(connectionId, true);

      try {
         connection.sendTo(frame, address, port);
      } catch (IOException exception) {
         throw new SocketError(MessageFormatter.format(messages[0], connectionId), exception.getMessage());
      }
   }

   public static final byte[] receive(String connectionId, boolean blocking, int timeout, int length) throws SocketError {
      // Blocking mode passes 0. Otherwise the absolute value is used, so -500 and 500 both give
      // 500.
      int timeoutValue = blocking ? 0 : Math.abs(timeout);
      SocketConnection connection = getConnection(connectionId, true);

      try {
         return connection.receive(timeoutValue, length);
      } catch (SocketTimeoutException exception) {
         // A timeout returns null rather than an error, so callers can tell "nothing arrived in
         // time" apart from a failure.
         return null;
      } catch (IOException exception) {
         throw new SocketError(MessageFormatter.format(messages[10]), exception.getMessage());
      }
   }

   public static final String acceptConnection(String connectionId) throws SocketError {
      SocketConnection connection = getConnection(connectionId, true);

      try {
         // An accepted client is registered under a fresh random 16-character id, and that id is
         // returned. A null accept raises SocketError with messages[13].
         TcpClient clientConnection = connection.accept();
         if(clientConnection == null) {
            throw new SocketError(MessageFormatter.format(messages[13], connectionId));
         } else {
            String newConnectionId = StringUtils.randomString(16);
            putConnection(newConnectionId, clientConnection);
            return newConnectionId;
         }
      } catch (IOException exception) {
         throw new SocketError(MessageFormatter.format(messages[6], connectionId), exception.getMessage());
      }
   }

   /**
    * Returns null when the map does not exist yet or the id is absent. With required set, it first
    * raises an error through WDErreurManager.
    */
   private static final synchronized SocketConnection getConnection(String connectionId, boolean required) {
      if(connections != null) {
         SocketConnection connection = (SocketConnection)connections.get(connectionId);
         if(connection != null) {
            return connection;
         }
      }

      if(required) {
         WDErreurManager.raiseError(MessageFormatter.format(messages[12], connectionId));
      }

      return null;
   }

   /**
    * Creates the map on first use. Putting an existing id replaces the stored connection.
    */
   public static final synchronized void putConnection(String connectionId, SocketConnection connection) {
      if(connections == null) {
         connections = new HashMap();
      }

      connections.put(connectionId, connection);
   }

   public static final void setOption(String connectionId, int option, String value) {
      SocketConnection connection = getConnection(connectionId, true);
      // Only options 0 to 3 are accepted; anything else raises messages[7].
      if(option < 0 || option > 3) {
         WDErreurManager.raiseError(MessageFormatter.format(messages[7]));
      }

      // Locking the connection makes the option and its value change as a pair with respect to
      // getInfo.
      synchronized(connection) {
         connection.setOption(option);
         connection.setOptionValue(value);
      }

   }

   public static final String getInfo(String connectionId, int option) {
      SocketConnection connection = getConnection(connectionId, true);
      synchronized(connection) {
         // Option 1 returns the address. Option 2 returns the port as decimal text, or "" when
         // negative. Any other option raises messages[11] and yields "".
         switch(option) {
         case 1:
            return connection.getAddress();
         case 2:
            int port = connection.getPort();
            if(port >= 0) {
               return String.valueOf(port);
            }
            break;
         default:
            WDErreurManager.raiseError(MessageFormatter.format(messages[11]));
         }

         return "";
      }
   }

   /**
    * Checks run in order: non-empty id, port within 1..65535, then id not already registered. The
    * secure flag picks SslClient; otherwise a TcpServer is created. Being synchronized, the
    * registration check and the put run under the same class lock.
    */
   public static final synchronized boolean openConnection(String connectionId, String host, int port, boolean secure) throws SocketError {
      if(connectionId == null || connectionId.equals("")) {
         WDErreurManager.raiseError(MessageFormatter.format(messages[4]));
      }

      if(port < 1 || port > '\uffff') {
         WDErreurManager.raiseError(MessageFormatter.format(messages[5], String.valueOf(port)));
      }

      if(isRegistered(connectionId)) {
         WDErreurManager.raiseError(MessageFormatter.format(messages[2], connectionId));
      }

      try {
         SocketConnection connection = secure?new SslClient(port, host):new TcpServer(port, host);
         putConnection(connectionId, connection);
         return true;
      } catch (IOException exception) {
         String msg = MessageFormatter.format(messages[9], connectionId);
         // For an unknown host, a second line with the port and host is added to the message.
         if(exception instanceof UnknownHostException) {
            msg = msg + '\n' + MessageFormatter.format(messages[8], String.valueOf(port), host);
         }

         throw new SocketError(msg, exception.getMessage());
      }
   }

   /**
    * Applies the same id, port and duplicate checks as openConnection, then opens a TcpClient with
    * the given timeout.
    */
   public static final boolean openTcpConnection(String connectionId, int port, String host, int timeout) throws SocketError {
      if(connectionId == null || connectionId.equals("")) {
         WDErreurManager.raiseError(MessageFormatter.format(messages[4]));
      }

      if(port < 1 || port > '\uffff') {
         WDErreurManager.raiseError(MessageFormatter.format(messages[5], String.valueOf(port)));
      }

      if(isRegistered(connectionId)) {
         WDErreurManager.raiseError(MessageFormatter.format(messages[2], connectionId));
      }

      try {
         TcpClient connection = new TcpClient(port, host, timeout);
         putConnection(connectionId, connection);
         return true;
      } catch (IOException exception) {
         // An unknown host reports messages[1]; any other I/O failure reports messages[3].
         String msg = exception instanceof UnknownHostException?MessageFormatter.format(messages[1]):MessageFormatter.format(messages[3]);
         throw new SocketError(msg, exception.getMessage());
      }
   }

   public static final synchronized boolean isRegistered(String connectionId) {
      // Returns false while the map has not been created.
      return connections == null?false:connections.containsKey(connectionId);
   }

   public static final synchronized void closeConnection(String connectionId) {
      if(connections != null) {
         // Removes the entry before releasing it. An unknown id does nothing.
         SocketConnection connection = (SocketConnection)connections.remove(connectionId);
         if(connection != null) {
            connection.release();
         }

      }
   }

   /**
    * Closes every registered connection, swallowing each exception so one failure does not stop
    * the rest. The entries remain in the map.
    */
   static final synchronized void closeAll() {
      if(connections != null) {
         Iterator iterator = connections.values().iterator();

         while(iterator.hasNext()) {
            SocketConnection connection = (SocketConnection)iterator.next();

            try {
               connection.close();
            } catch (Exception ignored) {
               ;
            }
         }

      }
   }

   // Decodes an obfuscated string constant.
   private static String decode(char[] data) {
      // In-place XOR with keys 125, 86, 127, 75 and '2' (50) chosen by position modulo 5.
      int size = data.length;

      for(int i = 0; size > i; ++i) {
         char c = data[i];
         char x = '2';
         switch(i % 5) {
         case 0:
            x = 125;
            break;
         case 1:
            x = 86;
            break;
         case 2:
            x = 127;
            break;
         case 3:
            x = 75;
         }

         data[i] = (char)(c ^ x);
      }

      return (new String(data)).intern();
   }

   private static char[] toCharBuffer(String string) {
      char[] charArray = string.toCharArray();
      if(charArray.length == 1) {
         charArray[0] = (char)(charArray[0] ^ '2');
      }

      return charArray;
   }

   static {
      // Runs after the messages array is built, since field initializers and static blocks execute
      // in source order.
      connections = null;
      allowReuse = true;
      keepAlive = true;
      WDApplicationManager.getInstance().addListener(new SocketApplicationListener());
   }
}
