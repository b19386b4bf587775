/*
 * Provides an FTP client over a text control socket: sendCommand writes one command line, and
 * readReply stores the reply's text in replyText and its first digit in lastReplyCode. Listings,
 * lookups and transfers open a second data socket, either passive (connecting to the address the
 * server announces) or active (listening locally and announcing the port). They send the command,
 * stream the data, close the data socket and then read the completion reply. connect must run
 * before any other operation, and disconnect closes the sockets. Public methods record success,
 * failure or timeout as 1, 0 or 2 and turn anything but 1 into an FtpException carrying the
 * server's last reply. The instance holds per-session state (reply, transfer mode, progress
 * counters, list parser, last entry found) with no locking.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.PathResolver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Each public operation keeps the same pattern: catch SocketTimeoutException as state 2 and other
 * IO or protocol errors as state 0, then build the message with buildErrorMessage so a timeout is
 * reported in preference to the server text.
 */
public class FtpClient implements FtpConnection
{
   /**
    * Command ids such as CMD_LIST go to sendCommand and readReply, which use them as indexes into
    * REPLY_CODES to decide which reply classes are accepted. Callers pass -1 when any reply class
    * should be accepted without a check.
    */
   private static final int CMD_LIST = 12;
   private static final int ERROR_CODE_BASE = 10;
   public static final int CMD_PWD = 5;
   public static final int CMD_QUIT = 3;
   public static final byte TRANSFER_TYPE_IMAGE = 2;
   private static final int CMD_PORT = 11;
   private static final int CMD_MKDIR = 4;
   /**
    * Reply class 2, the first digit of a 2xx reply, is what most operations compare lastReplyCode
    * with to decide success.
    */
   public static final int REPLY_POSITIVE = 2;
   private static final byte MODE_NONE = 0;
   private static final byte CR_BYTE = 13;
   private static final int CMD_RMD = 7;
   public static final int MODE_BLOCK = 4;
   private static final byte LF_BYTE = 10;
   private static final int CMD_RNFR = 8;
   public static final int STATUS_NONE = 0;
   private static final int SESSION_STATE_ACTIVE = 2;
   private static final int ERROR_TYPE_MESSAGE = 1;
   private static final int CMD_DELE = 7;
   private static final byte TRANSFER_MODE_ASCII = 2;
   private static final int CMD_CHDIR = 3;
   private static final int REPLY_LINE_LIMIT = 13;
   private static final int CMD_RETR = 15;
   private static final int CMD_STOR = 16;
   private static final int CMD_TYPE = 14;
   private static final String PATH_SEPARATOR = "";
   /**
    * A transferMode of 1 switches sendStream and receiveStream into line-ending conversion; any
    * other value copies bytes unchanged.
    */
   public static final byte MODE_TEXT = 1;
   private static final byte FLAG_ACTIVE = 1;
   private static final int CMD_RNTO = 9;
   public static final int NO_CONNECTION = -1;
   public static final byte TYPE_FILE = 0;
   public static final byte TYPE_DIRECTORY = 3;
   private static final int MAX_RETRIES = 5;
   private static final String EMPTY_PATH = "";
   private static final int RESULT_SUCCESS = 0;
   private static final int CMD_CWD = 6;
   /**
    * Buffer size for file transfers. receiveStream fills the whole buffer before writing, so its
    * progress callback runs once per 64000 bytes plus once for the final partial chunk.
    */
   private static final int BUFFER_SIZE = 64000;
   public static final int REPLY_PENDING = 1;
   /**
    * Table of texts built at class load, each by passing a literal through toMaskedChars and then
    * unmask. Indexes into it serve as command verbs, message formats, the line terminator (index
    * 12) and special names throughout the class, so the order of entries is part of the contract.
    */
   private static final String[] MESSAGES = {
         unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")),
         unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")),
         unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")),
         unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")),
         unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")),
         unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")),
         unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")),
         unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")),
         unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")),
         unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars(""))};
   /**
    * Indexed by command id in readReply; each row lists the reply classes accepted as success for
    * that command, and any other class makes readReply throw FtpProtocolException.
    */
   private static final int[][] REPLY_CODES = {};
   /**
    * Local line separator, taken from a system property at class load and encoded with
    * ValueConverter's default encoding. Text-mode transfers convert between it and CR LF.
    */
   private static final byte[] LINE_BREAK_BYTES = ValueConverter.encodeDefault(System.getProperty(unmask(toMaskedChars(""))));
   /**
    * Progress counters reported to the progress callback. beginTransfer resets bytesTransferred
    * and sets totalBytes before each upload or download; totalBytes stays 0 for a directory when
    * the callback takes no parameters.
    */
   private long bytesTransferred = 0L;
   private long totalBytes = 0L;
   private String currentHost = "";
   /**
    * Used for three waits, each multiplied by 1000 to get milliseconds: the control socket read
    * timeout, the connect wait in connectWithTimeout and the accept wait in active mode.
    */
   private int timeoutSeconds = 20;
   /**
    * Chooses openPassiveConnection (true) or openActiveConnection (false) in openDataConnection.
    */
   private boolean passiveMode = true;
   private Socket controlSocket = null;
   private PrintWriter commandWriter = null;
   private BufferedReader replyReader = null;
   /**
    * Reply class of the last reply; resetReply sets it to -1 before each command, so -1 means no
    * reply was read, for example when no writer exists.
    */
   private int lastReplyCode = -1;
   private String replyText = "";
   /**
    * Text after the reply code of the system-type reply, fetched once by getSystemType and reused
    * until release.
    */
   private String systemType = null;
   /**
    * Created on first use by getListParser and possibly replaced by detectListFormat when a
    * listing line matches FtpSystemListParser.
    */
   private FtpListParser listParser = null;
   /**
    * Starts at -1 so the first setTransferMode call always sends the type command, whatever mode
    * is requested.
    */
   private int transferMode = -1;
   /**
    * Last entry found by a lookup or download; the getCurrent... methods read from it without
    * contacting the server.
    */
   private FtpEntry currentEntry = null;

   /**
    * Accepts a host optionally prefixed by MESSAGES[3] (matched case-insensitively) and optionally
    * followed by a start directory after the first slash. For "server/pub/in" it connects to
    * "server" and, after login, changes into "pub/in". An empty or null user name is replaced by
    * MESSAGES[4].
    */
   public void connect(String host, String userName, String password, int port) throws FtpException {
      int connectionState;

      try {
         if (host.toLowerCase().startsWith(MESSAGES[3])) {
            host = host.substring(MESSAGES[3].length());
         }

         // 47 is the slash character. idx > 0 means a leading slash is not split off, so a host
         // that starts with a slash is kept whole.
         int idx = host.indexOf(47);
         String startPath = null;
         if (idx > 0) {
            startPath = host.substring(idx + 1);
            host = host.substring(0, idx);
         }

         this.currentHost = host;
         if (userName == null || userName.equals("")) {
            userName = MESSAGES[4];
         }

         // connectWithTimeout returns null if no connection was made within the timeout. That case
         // is counted as state 0, so the error message gets the server text rather than the
         // timeout wording.
         this.controlSocket = this.connectWithTimeout(host, port);
         if (this.controlSocket != null) {
            // Once the read timeout is set, a silent server makes readReply throw
            // SocketTimeoutException, which the catch below maps to state 2.
            this.controlSocket.setSoTimeout(this.timeoutSeconds * 1000);
            this.replyReader = new BufferedReader(new InputStreamReader(this.controlSocket.getInputStream()));
            // Auto-flush of PrintWriter only applies to println and format calls, which is why
            // sendCommand flushes explicitly after print.
            this.commandWriter = new PrintWriter(new OutputStreamWriter(this.controlSocket.getOutputStream()), true);
            // The server greeting has to be consumed before the first command, otherwise the login
            // would read the greeting as its own reply.
            this.readReply(2);
            this.login(userName, password);
            if (!StringUtils.isEmpty(startPath)) {
               this.setWorkingDirectory(startPath);
            }

            connectionState = 1;
         } else {
            connectionState = 0;
         }
      } catch (SocketTimeoutException ste) {
         connectionState = 2;
      } catch (IOException | FtpProtocolException ioEx) {
         connectionState = 0;
      }

      // The message names host, port and user; getLastReplyText supplies whatever reply was read
      // last, which may be the greeting or a login refusal.
      if (connectionState != 1) {
         String errorMessage = MessageFormatter.format(MESSAGES[2], host, String.valueOf(port), userName);
         String serverReply = this.getLastReplyText();
         boolean isTimeout = connectionState == 2;
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, isTimeout);
         throw new FtpException(fullErrorMessage);
      }
   }

   /**
    * The sockets and streams are released in the finally block even when the quit command fails or
    * times out, so after this call the instance is disconnected whatever the outcome; the error,
    * if any, is thrown only after that cleanup.
    */
   @Override
   public void disconnect() throws FtpException {
      int state;

      try {
         this.quit();
         state = 1;
      } catch (SocketTimeoutException ste) {
         state = 2;
      } catch (IOException | FtpProtocolException ex) {
         state = 0;
      } finally {
         StreamUtils.closeQuietly(this.replyReader);
         this.replyReader = null;
         StreamUtils.closeQuietly(this.commandWriter);
         this.commandWriter = null;
         if (this.controlSocket != null) {
            try {
               this.controlSocket.close();
            } catch (IOException ioe) {
               // ignore
            }

            this.controlSocket = null;
         }
      }

      if (state != 1) {
         String errorMessage = MessageFormatter.format(MESSAGES[40], this.getHost());
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }
   }

   /**
    * Copies the data socket into the local file and returns false only when the progress callback
    * asked to stop. Cancellation is checked at the top of the loop, so after a false result one
    * more read happens before the loop ends. The partial file is left in place here; downloadEntry
    * decides what to do with it.
    */
   private boolean receiveStream(FileOutputStream localStream, Socket dataSocket, FtpEntry entry, WDCallback callback) throws IOException {
      BufferedOutputStream outputStream = new BufferedOutputStream(localStream);
      BufferedInputStream inputStream = null;
      boolean cancelled = false;

      try {
         inputStream = new BufferedInputStream(new DataInputStream(dataSocket.getInputStream()));
         byte[] buffer = new byte[BUFFER_SIZE];
         // a CR whose meaning depends on the next byte
         boolean pendingCr = false;

         while (true) {
            int bytesRead = inputStream.read(buffer, 0, BUFFER_SIZE);
            if (bytesRead < 0 || cancelled) {
               break;
            }

            int chunkSize = bytesRead;
            // Keeps reading until the buffer is full or the stream ends. For reads of 1000, 500
            // and then -1 bytes the chunk is 1500: the -1 adds nothing and ends the inner loop,
            // and the next outer read returns -1 again and leaves.
            while (bytesRead >= 0 && chunkSize < BUFFER_SIZE) {
               bytesRead = inputStream.read(buffer, chunkSize, BUFFER_SIZE - chunkSize);
               chunkSize += Math.max(0, bytesRead);
            }

            // The counter grows by the bytes received, before any text conversion changes their
            // number.
            this.bytesTransferred += (long) chunkSize;
            // Conversion trace for the bytes a, CR, LF, b: a is written, CR only sets pendingCr,
            // LF with a pending CR writes LINE_BREAK_BYTES, and b is written. A CR followed by x
            // writes CR then x. pendingCr survives between chunks, so a CR at the end of one chunk
            // still pairs with an LF at the start of the next.
            if (this.transferMode == MODE_TEXT) {
               // text mode: CR LF from the server becomes the local line separator
               for (int i = 0; i < chunkSize; ++i) {
                  boolean isLineFeed = buffer[i] == LF_BYTE;
                  if (pendingCr) {
                     if (isLineFeed) {
                        outputStream.write(LINE_BREAK_BYTES, 0, LINE_BREAK_BYTES.length);
                     } else {
                        outputStream.write(CR_BYTE);
                     }
                  }

                  pendingCr = buffer[i] == CR_BYTE;
                  if (!pendingCr && !isLineFeed) {
                     outputStream.write(buffer[i]);
                  }
               }
            } else {
               outputStream.write(buffer, 0, chunkSize);
            }

            if (callback != null) {
               // The callback gets at most two arguments, depending on how many parameters it
               // declares: none, the total size only, or the total size and the bytes done so far.
               WDObjet[] args = new WDObjet[Math.min(callback.getParamCount(), 2)];
               switch (args.length) {
                  case 2:
                     args[0] = WDCallback.ofLong(this.totalBytes);
                     args[1] = WDCallback.ofLong(this.bytesTransferred);
                     break;
                  case 1:
                     args[0] = WDCallback.ofLong(this.totalBytes);
                     break;
               }

               // A null result leaves the transfer running; any result whose boolean value is
               // false cancels it.
               WDObjet result = callback.execute(args);
               if (result != null) {
                  cancelled = !result.getBoolean();
               }
            }
         }

         // A CR that ended the stream never saw its following byte, so it is written here
         // unchanged.
         if (this.transferMode == MODE_TEXT && pendingCr) {
            outputStream.write(CR_BYTE);
         }
      } finally {
         if (inputStream != null) {
            inputStream.close();
         }

         outputStream.flush();
         outputStream.close();
      }

      return !cancelled;
   }

   /**
    * Sends the passive-mode command (id 10) and connects to the address in its reply. The reply
    * text between the first parenthesis and the first closing parenthesis (characters 40 and 41)
    * is cut into six tokens: four form the host address and the last two the port.
    */
   private Socket openPassiveConnection() throws IOException, FtpProtocolException {
      this.sendCommand(10, MESSAGES[31], null);
      String[] parts = new String[6];
      // the reply carries the address and port between parentheses
      this.replyText = this.replyText.substring(this.replyText.indexOf(40) + 1, this.replyText.indexOf(41));
      StringTokenizer tokenizer = new StringTokenizer(this.replyText, "");

      for (int i = 0; i < 6; ++i) {
         parts[i] = tokenizer.nextToken();
      }

      // The port is the fifth number times 256 plus the sixth: for 4 and 1 it is 4 << 8 plus 1,
      // which is 1025.
      return this.connectWithTimeout(parts[0] + "" + parts[1] + "" + parts[2] + "" + parts[3],
            (Integer.parseInt(parts[4]) << 8) + Integer.parseInt(parts[5]));
   }

   /**
    * Runs a raw data-channel command: the text before the first space is the verb, the rest its
    * arguments. It uploads uploadData when given, otherwise reads the whole reply stream into
    * receivedData, and finally stores the server's last reply text in output.
    */
   @Override
   public void fetchData(String command, WDObjet output, WDObjet receivedData, int transferType, byte[] uploadData) throws FtpException {
      int state;

      try {
         String arguments = null;
         int spaceIndex = command.indexOf(" ");
         if (spaceIndex != -1) {
            arguments = command.substring(spaceIndex + 1, command.length());
            command = command.substring(0, spaceIndex);
         }

         // The transfer type is sent before the data connection is opened, because the server
         // applies it to the transfer that follows.
         this.setTransferMode(transferType);
         Socket dataSocket = null;
         BufferedInputStream dataInput = null;
         OutputStream outputStream = null;

         try {
            // Command id -1 means openDataConnection accepts any reply class, so the range test
            // below is the only check on the command's reply.
            dataSocket = this.openDataConnection(-1, command, arguments);
            // Reply classes 1 to 3 count as accepted; 4 and 5 give state 0 without touching the
            // data socket.
            if (this.getLastReplyCode() >= 1 && this.getLastReplyCode() <= 3) {
               if (uploadData != null) {
                  outputStream = new BufferedOutputStream(dataSocket.getOutputStream());
                  outputStream.write(uploadData, 0, uploadData.length);
               } else if (receivedData != null) {
                  dataInput = new BufferedInputStream(dataSocket.getInputStream());
                  outputStream = new ByteArrayOutputStream(4096);
                  byte[] buffer = new byte[4096];
                  int bytesRead;
                  while ((bytesRead = dataInput.read(buffer)) != -1) {
                     outputStream.write(buffer, 0, bytesRead);
                  }

                  // Only a WDChaine receives the bytes; any other receiver is reset through
                  // setValeur instead.
                  if (receivedData.isChaine()) {
                     ((WDChaine) receivedData).setValeur(((ByteArrayOutputStream) outputStream).toByteArray());
                  } else {
                     receivedData.setValeur("");
                  }
               }

               state = 1;
            } else {
               state = 0;
            }
         } finally {
            if (outputStream != null) {
               try {
                  outputStream.close();
               } catch (IOException ioe) {
                  // ignore
               }
            }

            if (dataInput != null) {
               try {
                  dataInput.close();
               } catch (IOException ioe) {
                  // ignore
               }
            }

            if (dataSocket != null) {
               try {
                  dataSocket.close();
               } catch (IOException ioe) {
                  // ignore
               }
            }

            // The completion reply is read even when the transfer failed, after the data socket is
            // closed, so the next command does not pick up this command's final reply as its own.
            this.readReply(-1);
         }
      } catch (SocketTimeoutException ste) {
         state = 2;
      } catch (IOException | FtpProtocolException ioEx) {
         state = 0;
      }

      if (state != 1) {
         String errorMessage = MessageFormatter.format(MESSAGES[7], new String[0]);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }

      output.setValeur(this.getLastReplyText());
   }

   /**
    * Recognises the final line of a reply: three digits followed by a space. "226 Done" qualifies,
    * while "226-first line" and lines shorter than four characters do not, so readReply keeps
    * reading multi-line replies until such a line arrives.
    */
   private boolean isReplyLine(String line) {
      if (line == null || line.length() < 4 || line.charAt(3) != ' ') {
         return false;
      }

      return Character.isDigit(line.charAt(0)) && Character.isDigit(line.charAt(1)) && Character.isDigit(line.charAt(2));
   }

   /**
    * Deletes a remote directory tree depth first: it lists the directory with filter 3 (files and
    * directories), recurses into subdirectories, deletes files and finally removes the directory
    * itself. A failure anywhere below surfaces as an exception and stops the remaining deletions.
    */
   @Override
   public void deleteDirectoryContents(String path) throws FtpException {
      int state;

      try {
         FtpEntry[] directoryContent = this.listEntries(path, 3, null, null);
         if (directoryContent != null && directoryContent.length > 0) {
            for (FtpEntry entry : directoryContent) {
               // Entries with the special names tested here are skipped so the recursion does not
               // walk into the directory itself or its parent.
               if (!entry.getName().equals("") && !entry.getName().equals(MESSAGES[46])) {
                  if (entry.isDirectory()) {
                     this.deleteDirectoryContents(entry.getFullPath());
                  } else {
                     this.deleteFile(entry.getFullPath());
                  }
               }
            }
         }

         this.sendCommand(CMD_RMD, MESSAGES[48], this.normalizePath(path));
         // The directory counts as removed only when the reply class is 2.
         state = this.lastReplyCode == REPLY_POSITIVE ? 1 : 0;
      } catch (SocketTimeoutException timeoutException) {
         state = 2;
      } catch (IOException | FtpProtocolException ioEx) {
         state = 0;
      }

      if (state != 1) {
         String errorMessage = MessageFormatter.format(MESSAGES[49], path);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }
   }

   /**
    * Returns 0 when the file was sent, 1 when the progress callback cancelled, and 2 when the
    * local file could not be opened; other IO and protocol failures are thrown.
    */
   private int uploadFile(File sourceFile, String remotePath, WDCallback callback) throws IOException, FtpProtocolException {
      String fullRemotePath = this.normalizePath(remotePath);
      FileInputStream fileInputStream;
      Socket dataConnection = null;

      try {
         fileInputStream = new FileInputStream(sourceFile);
      } catch (IOException e) {
         return 2;
      }

      try {
         dataConnection = this.openDataConnection(CMD_STOR, MESSAGES[13], fullRemotePath);
         boolean transferSuccessful = this.sendStream(fileInputStream, dataConnection, callback);
         return transferSuccessful ? 0 : 1;
      } finally {
         if (dataConnection != null) {
            dataConnection.close();
            this.readReply(CMD_STOR);
         }
      }
   }

   /**
    * A non-zero itemType is reported through WDErreurManager.reportError before the lookup. A
    * found entry becomes currentEntry, so the getCurrent... methods describe it afterwards.
    */
   @Override
   public String getFileAttribute(String filename, int itemType) throws WDException {
      if (itemType != 0) {
         WDErreurManager.reportError(MessageFormatter.format(MESSAGES[1], String.valueOf(itemType)));
      }

      String value = "";
      int state = 0;

      try {
         FtpEntry entry = this.findEntry(filename);
         if (entry != null) {
            this.currentEntry = entry;
            value = entry.getDetails();
         } else {
            value = "";
         }

         state = 1;
      } catch (SocketTimeoutException ste) {
         state = 2;
      } catch (IOException | FtpProtocolException ex) {
         // reported below
      }

      if (value.equals("")) {
         String errorMessage = MessageFormatter.format(MESSAGES[10], filename);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }

      return value;
   }

   /**
    * Uploads a file or a whole directory tree. The local path must exist and be readable. A
    * non-blank progress marker is resolved to a callback; a directory is uploaded under a remote
    * directory named after it, and a file onto remotePath or into it.
    */
   @Override
   public void upload(String localPath, String remotePath, WDMarker progressMarker, int transferType) throws FtpException {
      int state = 0;

      try {
         File localFile = PathResolver.toFile(localPath);
         if (!localFile.exists() || !localFile.canRead()) {
            throw new FtpException(MessageFormatter.format(MESSAGES[10], localPath));
         }

         FtpEntry remoteEntry = null;
         WDCallback callback = null;
         if (progressMarker != null && !progressMarker.toString().equals("")) {
            callback = WDCallback.resolveCallbackSimple(progressMarker, -1);
         }

         int transferResult;
         if (localFile.isDirectory()) {
            // Measuring the local tree costs a full walk, so it happens only when the callback
            // declares at least one parameter to receive the total; otherwise totalSize stays 0.
            long totalSize = 0L;
            if (callback != null && callback.getParamCount() >= 1) {
               try {
                  totalSize = PathResolver.measureSize(localFile.getPath(), true, false);
               } catch (FileException locatorEx) {
                  // A failed measurement is only logged, and the upload goes on with a total of 0.
                  AssertionReporter.logWithCause(MESSAGES[47] + "", locatorEx);
               }
            }

            this.beginTransfer(transferType, totalSize);
            String remoteDir = this.normalizePath(remotePath) + "" + localFile.getName();

            // A failure to create the remote directory is ignored, so uploading into an existing
            // directory of that name still works.
            try {
               this.createDirectory(remoteDir);
            } catch (Exception dirEx) {
               // the directory may already exist
            }

            transferResult = this.uploadFiles(localFile.listFiles(), remoteDir, callback);
         } else {
            this.beginTransfer(transferType, localFile.length());
            if (!remotePath.equals("") && !remotePath.equals("")) {
               try {
                  // Lookup errors are ignored: remoteEntry stays null and the file is written to
                  // remotePath as given.
                  remoteEntry = this.findEntry(remotePath);
               } catch (Exception findEx) {
                  // the target does not exist yet
               }

               if (remoteEntry != null && remoteEntry.isDirectory()) {
                  // When the target is an existing directory the local file name is appended:
                  // "incoming" with local file a.txt becomes the directory prefix of "incoming"
                  // followed by "a.txt".
                  remotePath = PathResolver.toDirectoryPrefix(remotePath) + localFile.getName();
               }
            } else {
               remotePath = remotePath + localFile.getName();
            }

            transferResult = this.uploadFile(localFile, remotePath, callback);
         }

         // Result 1 means the progress callback cancelled, which is reported with its own message.
         if (transferResult == 1) {
            throw new FtpException(MessageFormatter.format(MESSAGES[25], new String[0]));
         }

         state = 1;
      } catch (SocketTimeoutException ste) {
         state = 2;
      } catch (IOException | FtpProtocolException ioEx) {
         // reported below
      }

      if (state != 1) {
         String errorMessage = MessageFormatter.format(MESSAGES[26], localPath);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }
   }

   /**
    * Sends the system-type command once and caches the reply text after its first four characters
    * (the three-digit code and the following character): "215 X" gives "X". A reply class other
    * than 2 throws and leaves the cache empty, so the next call asks again.
    */
   private String getSystemType() throws IOException, FtpProtocolException {
      if (this.systemType == null) {
         this.sendCommand(13, MESSAGES[11], null);
         if (this.lastReplyCode != REPLY_POSITIVE) {
            throw new FtpProtocolException(this.replyText);
         }

         this.systemType = this.replyText.substring(4);
      }

      return this.systemType;
   }

   /**
    * Class 3 after the user command means a password is expected; class 2 is accepted too and
    * still leads to the password command. Anything but class 2 after the password fails the login.
    */
   private void login(String username, String password) throws FtpProtocolException, IOException {
      this.sendCommand(0, MESSAGES[19], username);
      if (this.lastReplyCode == 3 || this.lastReplyCode == REPLY_POSITIVE) {
         this.sendCommand(1, MESSAGES[18], password);
         if (this.lastReplyCode != REPLY_POSITIVE) {
            throw new FtpProtocolException(this.replyText);
         }
      } else {
         throw new FtpProtocolException(this.replyText);
      }
   }

   /**
    * Sends an arbitrary command line on the control connection. The text before the first space is
    * the verb and the rest its arguments; "NOOP " with nothing after the space sends just "NOOP".
    * Reply classes 1 to 3 succeed, and the reply text is stored in output.
    */
   @Override
   public void executeCommand(String command, WDObjet output) throws FtpException {
      String arguments = null;
      int state = 2;

      try {
         int spaceIndex = command.indexOf(" ");
         if (spaceIndex != -1) {
            int argumentStart = spaceIndex + 1;
            if (argumentStart < command.length()) {
               arguments = command.substring(argumentStart, command.length());
            }

            command = command.substring(0, spaceIndex);
         }

         this.sendCommand(-1, command, arguments);
         if (this.getLastReplyCode() >= 1 && this.getLastReplyCode() <= 3) {
            state = 1;
         } else {
            state = 0;
         }
      } catch (SocketTimeoutException ste) {
         state = 2;
      } catch (IOException | FtpProtocolException ioEx) {
         state = 0;
      }

      if (state != 1) {
         String errorMessage = MessageFormatter.format(MESSAGES[7], new String[0]);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }

      output.setValeur(this.getLastReplyText());
   }

   /**
    * Only stores the settings; no connection exists until connect is called.
    */
   public FtpClient(boolean passiveMode, int timeoutSeconds) {
      this.passiveMode = passiveMode;
      this.timeoutSeconds = timeoutSeconds;
   }

   /**
    * Sums file sizes below a remote directory by listing every level recursively, one data
    * connection per directory. The assertion only reports through AssertionReporter; the listing
    * still runs if it fails.
    */
   private long computeRemoteSize(FtpEntry directory) throws IOException, FtpProtocolException {
      AssertionReporter.assertTrue(directory.isDirectory(), MESSAGES[8]);
      FtpEntry[] entries = this.listEntries(directory.getFullPath(), 3, null, null);
      int count = entries != null ? entries.length : 0;
      long totalSize = 0L;

      for (int i = 0; i < count; i++) {
         FtpEntry entry = entries[i];
         totalSize += entry.isDirectory() ? this.computeRemoteSize(entry) : entry.getSize();
      }

      return totalSize;
   }

   /**
    * Lists a remote directory, or the files matching a wildcard, and returns the entries that pass
    * matchesFilter with their full paths set. With a callback, each accepted entry is passed to
    * it, and a false result ends the listing early with the entries gathered so far. The
    * completion reply is read in the finally block only while the control connection is still
    * open.
    */
   private FtpEntry[] listEntries(String path, int filter, WDCallback callback, WDObjet extraParameter) throws IOException, FtpProtocolException {
      ArrayList<FtpEntry> entries = new ArrayList<>(500);
      String directory = this.normalizePath(path);
      String namePart = PathResolver.extractPart(directory, 12);
      Pattern pattern = null;
      // 42 and 63 are '*' and '?'. A wildcard in the last part turns it into a regular expression
      // and lists the parent directory instead; flag 2 is Pattern.CASE_INSENSITIVE, so "*.TXT"
      // also matches "a.txt".
      if (namePart.indexOf(42) != -1 || namePart.indexOf(63) != -1) {
         // wildcards: list the parent directory and filter the names
         pattern = Pattern.compile(StringUtils.wildcardToRegex(namePart, true), 2);
         directory = this.normalizePath(PathResolver.extractPart(directory, 2));
      }

      this.listParser = this.getListParser();
      Socket socket = null;
      BufferedReader reader = null;

      try {
         socket = this.openDataConnection(CMD_LIST, MESSAGES[16], directory);
         reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
         String line = reader.readLine();
         if (line != null && line.length() > 0) {
            // The first line decides the parser for the whole listing, because detectListFormat
            // may replace listParser.
            this.detectListFormat(line);
            String prefix = null;

            do {
               FtpEntry entry = this.listParser.parseLine(null, line);
               AssertionReporter.assertNotNull(entry, MESSAGES[37] + line);
               if (entry != null) {
                  // The prefix is computed once, from the first parsed entry, and reused for every
                  // later line.
                  if (prefix == null) {
                     // When the listed path names a single file, the listing shows that file
                     // itself. For "docs/a.txt" the entry "a.txt" equals namePart, so the prefix
                     // comes from the parent "docs" and not from the path itself.
                     if (!entry.getName().equals("") && pattern == null && entry.getName().equalsIgnoreCase(namePart)) {
                        prefix = this.normalizePath(PathResolver.extractPart(directory, 2));
                     } else {
                        prefix = directory;
                     }

                     if (!prefix.equals("") && !prefix.endsWith("")) {
                        prefix = prefix + "";
                     }
                  }

                  if (this.matchesFilter(pattern, namePart, entry, filter)) {
                     entry.setFullPath(prefix + entry.getName());
                     entries.add(entry);
                     if (callback != null) {
                        // The returned partial array includes the entry just passed to the
                        // callback.
                        if (!this.invokeListCallback(callback, entry, extraParameter).getBoolean()) {
                           // the callback asked to stop the enumeration
                           FtpEntry[] partialEntries = new FtpEntry[entries.size()];
                           Iterator<FtpEntry> iterator = entries.iterator();
                           int index = 0;
                           while (iterator.hasNext()) {
                              partialEntries[index] = iterator.next();
                              index++;
                           }

                           return partialEntries;
                        }

                        // If the callback left the session disconnected, the listing fails with
                        // MESSAGES[38] instead of reading more lines.
                        if (!this.isConnected()) {
                           throw new FtpProtocolException(MessageFormatter.format(MESSAGES[38], new String[0]));
                        }
                     }
                  }
               }

               line = reader.readLine();
            } while (line != null);
         }
      } finally {
         if (reader != null) {
            reader.close();
         }

         if (socket != null) {
            socket.close();
            // The completion reply is skipped when the control connection is already gone, since
            // there is no stream left to read it from.
            if (this.isConnected()) {
               this.readReply(CMD_LIST);
            }
         }
      }

      return entries.toArray(new FtpEntry[entries.size()]);
   }

   /**
    * Returns the first digit of a reply line as its class, for example 3 for "331 Need password",
    * and 0 for an empty line or one that does not start with a digit.
    */
   private int getReplyClass(String line) {
      if (line != null && line.length() > 0) {
         char firstChar = line.charAt(0);
         if (!Character.isDigit(firstChar)) {
            return 0;
         }

         int replyClass = Integer.parseInt(String.valueOf(firstChar));
         if (replyClass < 1 && replyClass >= 0) {
            return 0;
         }

         return replyClass;
      }

      return 0;
   }

   /**
    * -1 marks a missing entry, and any lookup failure leaves it in place, so every error path ends
    * in the exception below with the timeout flag from state.
    */
   @Override
   public final long getFileSize(String path) throws FtpException {
      long size = -1L;
      int state = 0;

      try {
         FtpEntry entry = this.findEntry(path);
         if (entry != null) {
            this.currentEntry = entry;
            size = entry.getSize();
         } else {
            size = -1L;
         }

         state = 1;
      } catch (SocketTimeoutException ste) {
         state = 2;
      } catch (IOException | FtpProtocolException ex) {
         // reported below
      }

      if (size == -1L) {
         String errorMessage = MessageFormatter.format(MESSAGES[10], path);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }

      return size;
   }

   /**
    * Downloads each entry into localPath, creating local directories and recursing into them. It
    * stops at the first non-zero result (1 cancelled, 2 local file problem) and returns that
    * result unchanged to download.
    */
   private int downloadEntries(FtpEntry[] entries, String localPath, WDCallback callback) throws IOException, FtpProtocolException {
      for (int i = 0; i < entries.length; i++) {
         FtpEntry entry = entries[i];
         if (entry.isDirectory()) {
            // checkLocalName runs before the name is used, so a remote name is always a single
            // component under localPath.
            String localDir = PathResolver.toDirectoryPrefix(localPath) + checkLocalName(entry.getName());
            try {
               PathResolver.createDirectories(localDir);
            } catch (FileException fileEx) {
               // A directory that cannot be created is only logged; the files inside it then fail
               // when downloadEntry cannot open them and yield result 2.
               AssertionReporter.logWithCause(MESSAGES[9], fileEx);
            }

            int result = this.downloadEntries(this.listEntries(entry.getFullPath(), 3, null, null), localDir, callback);
            if (result != 0) {
               return result;
            }
         } else {
            int result = this.downloadEntry(entry, PathResolver.toDirectoryPrefix(localPath) + checkLocalName(entry.getName()), callback);
            if (result != 0) {
               return result;
            }
         }
      }

      return 0;
   }

   /**
    * Rejects ".", ".." and any name containing a slash, a backslash or the platform separator by
    * throwing an IOException with the name as its message. A null name passes through unchanged.
    */
   private static String checkLocalName(String name) throws IOException {
      if (name != null && (name.equals(".") || name.equals("..") || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0
            || name.indexOf(File.separatorChar) >= 0)) {
         throw new IOException(name);
      }

      return name;
   }

   /**
    * Copies the local file to the data socket and returns false only when the progress callback
    * cancelled. Unlike receiveStream it does not fill the buffer first, so the callback runs once
    * per read of whatever size the read returns.
    */
   private boolean sendStream(FileInputStream localStream, Socket dataSocket, WDCallback callback) throws IOException, FtpProtocolException {
      BufferedOutputStream outputStream = null;
      BufferedInputStream inputStream = null;
      boolean cancelled = false;

      try {
         inputStream = new BufferedInputStream(localStream);
         outputStream = new BufferedOutputStream(new DataOutputStream(dataSocket.getOutputStream()));
         byte[] buffer = new byte[BUFFER_SIZE];
         // start of a line separator cut off by the end of the buffer
         byte[] pendingBytes = null;
         int matched = 0;

         while (true) {
            int bytesRead = inputStream.read(buffer);
            if (bytesRead <= 0 || cancelled) {
               break;
            }

            // Text mode looks for LINE_BREAK_BYTES at every position and sends CR LF in its place.
            // With a two-byte separator and the bytes a, CR, LF, the match at position 1 writes CR
            // LF, and count 2 minus 1 moves i past the second separator byte.
            if (this.transferMode == MODE_TEXT) {
               // text mode: the local line separator is sent as CR LF
               for (int i = 0; i < bytesRead; i++) {
                  int count = 0;
                  boolean separatorFound;
                  while (true) {
                     if (matched < LINE_BREAK_BYTES.length) {
                        int position = i + matched;
                        if (position < bytesRead) {
                           if (buffer[position] != LINE_BREAK_BYTES[matched]) {
                              separatorFound = false;
                              break;
                           }

                           count++;
                           matched++;
                           continue;
                        }
                     }

                     // Reaching here with matched below the separator length means the buffer
                     // ended in the middle of a possible separator.
                     separatorFound = true;
                     break;
                  }

                  if (separatorFound) {
                     if (matched != LINE_BREAK_BYTES.length) {
                        // The matched leading bytes of the cut separator are kept in pendingBytes
                        // instead of being written as data at once.
                        pendingBytes = new byte[count];
                        for (int copyIndex = 0; copyIndex < count; copyIndex++) {
                           pendingBytes[copyIndex] = buffer[i + copyIndex];
                        }

                        continue;
                     }

                     // CR LF is written in place of the local separator. count-- plus the loop's
                     // own i++ step over exactly the separator's bytes.
                     outputStream.write(CR_BYTE);
                     outputStream.write(LF_BYTE);
                     count--;
                     i += count;
                     pendingBytes = null;
                  } else {
                     // A held partial separator turned out not to be one, so its bytes are written
                     // as ordinary data ahead of the current byte.
                     if (pendingBytes != null) {
                        outputStream.write(pendingBytes);
                        pendingBytes = null;
                     }

                     outputStream.write(buffer[i]);
                  }

                  matched = 0;
               }
            } else {
               outputStream.write(buffer, 0, bytesRead);
            }

            if (pendingBytes != null) {
               outputStream.write(pendingBytes);
            }

            // Progress counts bytes read from the file, not the bytes actually sent after
            // conversion.
            this.bytesTransferred += (long) bytesRead;
            if (callback != null) {
               WDObjet[] args = new WDObjet[Math.min(callback.getParamCount(), 2)];
               switch (args.length) {
                  case 2:
                     args[0] = WDCallback.ofLong(this.totalBytes);
                     args[1] = WDCallback.ofLong(this.bytesTransferred);
                     break;
                  case 1:
                     args[0] = WDCallback.ofLong(this.totalBytes);
                     break;
               }

               WDObjet result = callback.execute(args);
               if (result != null) {
                  cancelled = !result.getBoolean();
               }
            }
         }
      } finally {
         if (inputStream != null) {
            inputStream.close();
         }

         if (outputStream != null) {
            outputStream.flush();
            outputStream.close();
         }
      }

      return !cancelled;
   }

   /**
    * Normalises the path and sends the change-directory command. Only reply class 2 counts as
    * success.
    */
   @Override
   public void setWorkingDirectory(String path) throws FtpException {
      int state = 2;

      try {
         if (!path.equals("")) {
            path = this.normalizePath(path);
            if (path.equals("")) {
               path = "";
            }

            this.sendCommand(CMD_CWD, MESSAGES[30], path);
            state = this.lastReplyCode == REPLY_POSITIVE ? 1 : 0;
         } else {
            state = 0;
         }
      } catch (SocketTimeoutException ste) {
         state = 2;
      } catch (IOException | FtpProtocolException ioEx) {
         state = 0;
      }

      if (state != 1) {
         String errorMessage = MessageFormatter.format(MESSAGES[29], path);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }
   }

   /**
    * Returns true when findEntry finds the path and false when it returns null or reports a
    * protocol error. Timeouts and other IO failures are thrown as FtpException.
    */
   @Override
   public boolean exists(String path) throws WDException {
      int state = 0;

      try {
         if (this.findEntry(path) != null) {
            return true;
         }

         state = 1;
      } catch (SocketTimeoutException ste) {
         state = 2;
      } catch (IOException ioEx) {
         // reported below
      } catch (FtpProtocolException protoEx) {
         return false;
      }

      if (state != 1) {
         String errorMessage = MessageFormatter.format(MESSAGES[10], path);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }

      return false;
   }

   /**
    * Lists the path itself and parses only its first entry, skipping a leading line that starts
    * with MESSAGES[17]. The data socket is closed and the completion reply read before parsing, so
    * the control connection is ready again whatever happens next.
    */
   private FtpEntry findEntry(String remotePath) throws IOException, FtpProtocolException {
      String path = this.normalizePath(remotePath);
      BufferedReader reader = null;
      Socket socket = null;
      String line;

      try {
         socket = this.openDataConnection(CMD_LIST, MESSAGES[16], path);
         reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
         line = reader.readLine();
         if (line != null && line.toLowerCase().startsWith(MESSAGES[17])) {
            line = reader.readLine();
         }
      } finally {
         if (reader != null) {
            reader.close();
         }

         if (socket != null) {
            socket.close();
            this.readReply(CMD_LIST);
         }
      }

      if (line != null && line.length() > 0) {
         this.detectListFormat(line);
         FtpEntry entry = this.listParser.parseLine(null, line);
         String name = PathResolver.extractPart(path, 12);
         // An entry without a name takes the last part of the path as its name.
         if (entry.getName().equals("")) {
            entry.setName(name);
         } else if (!entry.getName().equalsIgnoreCase(name)) {
            // the listing did not describe the path itself: look it up in its parent
            FtpEntry parentEntry = this.findEntryInParent(path);
            // A first entry with a different name means the path is a directory whose listing
            // shows its contents. The parent listing gives the directory's own entry; when that
            // fails, the first child entry is returned below with the directory's path.
            if (parentEntry != null) {
               return parentEntry;
            }
         }

         entry.setFullPath(path);
         return entry;
      }

      // An empty listing is only acceptable after a class-2 reply, for example an empty directory;
      // the entry is then searched in the parent listing.
      if (this.lastReplyCode != REPLY_POSITIVE) {
         throw new FtpProtocolException("");
      }

      return this.findEntryInParent(path);
   }

   /**
    * Returns the number of entries passed to the callback and kept, or all entries when no
    * callback marker is given. Any failure, timeout or not, leaves state unequal to 1 and ends in
    * FtpException.
    */
   @Override
   public int listFiles(String path, WDMarker callbackMarker, int filter, WDObjet extraParameter) throws FtpException {
      int state = 0;

      try {
         WDCallback callback = callbackMarker != null && !callbackMarker.toString().equals("") ? WDCallback.resolveCallbackSimple(callbackMarker, -1) : null;
         return this.listEntries(path, filter, callback, extraParameter).length;
      } catch (SocketTimeoutException ste) {
         state = 2;
      } catch (IOException | FtpProtocolException ioEx) {
         // reported below
      }

      if (state != 1) {
         String errorMessage = MessageFormatter.format(MESSAGES[10], path);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }

      return 0;
   }

   /**
    * Drops the session objects and resets the list parser without closing any socket or stream;
    * only disconnect closes them.
    */
   @Override
   public void release() {
      this.currentHost = null;
      this.controlSocket = null;
      this.commandWriter = null;
      this.replyReader = null;
      this.replyText = null;
      this.systemType = null;
      FtpListParser parser = this.listParser;
      if (parser != null) {
         parser.reset();
         this.listParser = null;
      }
   }

   /**
    * Downloads a remote file or directory tree to localPath. A lookup failure is swallowed and
    * turns into a not-found error without the timeout wording. Directories are recreated locally
    * under their own name; results 1 and 2 from the transfer map to the cancel and local-file
    * messages.
    */
   @Override
   public void download(String remotePath, String localPath, WDMarker progressMarker, int transferType) throws FtpException {
      FtpEntry remoteEntry = null;
      int state = 0;

      try {
         try {
            remoteEntry = this.findEntry(remotePath);
         } catch (Exception findEx) {
            // handled by the null check below
         }

         if (remoteEntry == null) {
            String errorMessage = MessageFormatter.format(MESSAGES[10], remotePath);
            String serverReply = this.getLastReplyText();
            String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, false);
            throw new FtpException(fullErrorMessage);
         }

         WDCallback callback;
         if (progressMarker != null && !progressMarker.toString().equals("")) {
            callback = WDCallback.resolveCallbackSimple(progressMarker, -1);
         } else {
            callback = null;
         }

         int transferResult;
         if (remoteEntry.isDirectory()) {
            long totalSize = 0L;
            // Computing the total lists the whole remote tree first, so it runs only when the
            // callback takes at least one parameter.
            if (callback != null && callback.getParamCount() >= 1) {
               totalSize = this.computeRemoteSize(remoteEntry);
            }

            this.beginTransfer(transferType, totalSize);
            String localDir = PathResolver.toDirectoryPrefix(localPath) + checkLocalName(remoteEntry.getName());
            PathResolver.createDirectories(localDir);
            transferResult = this.downloadEntries(this.listEntries(remoteEntry.getFullPath(), 3, null, null), localDir, callback);
         } else {
            this.beginTransfer(transferType, remoteEntry.getSize());
            // For a single file, localPath may name the file itself or an existing directory;
            // downloadEntry appends the remote name in the latter case.
            transferResult = this.downloadEntry(remoteEntry, localPath, callback);
         }

         if (transferResult == 1) {
            throw new FtpException(MessageFormatter.format(MESSAGES[25], new String[0]));
         }

         if (transferResult == 2) {
            throw new FtpException(MessageFormatter.format(MESSAGES[24], localPath));
         }

         state = 1;
      } catch (SocketTimeoutException ste) {
         state = 2;
      } catch (FileException | IOException | FtpProtocolException ex) {
         // reported below
      }

      if (state != 1) {
         String errorMessage = MessageFormatter.format(MESSAGES[26], remotePath);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }
   }

   /**
    * Sends the transfer-type command only when the requested mode differs from the current one. 1
    * selects text mode, and every other value is stored as 0, so a later request with any non-1
    * value other than 0 sends the command again.
    */
   private void setTransferMode(int mode) throws IOException, FtpProtocolException {
      if (mode == this.transferMode) {
         return;
      }

      if (mode == MODE_TEXT) {
         this.sendCommand(CMD_TYPE, MESSAGES[39], "");
         this.transferMode = MODE_TEXT;
      } else {
         this.sendCommand(CMD_TYPE, MESSAGES[39], "");
         this.transferMode = 0;
      }
   }

   /**
    * Listens on a free local port (port 0 lets the system choose) and announces it with the port
    * command as six numbers: the four parts of the control socket's local address, then the port's
    * high and low byte. Port 50000 is sent as 195 and 80, since 195 * 256 + 80 = 50000.
    */
   private ServerSocket openActiveConnection() throws IOException, FtpProtocolException {
      int[] addressParts = new int[6];
      String hostAddress = this.controlSocket.getLocalAddress().getHostAddress();
      StringTokenizer tokenizer = new StringTokenizer(hostAddress, "");

      for (int i = 0; i < 4; i++) {
         addressParts[i] = Integer.parseInt(tokenizer.nextToken());
      }

      // The caller owns the returned ServerSocket; openDataConnection closes it after accepting
      // the server's connection.
      ServerSocket serverSocket = new ServerSocket(0);
      int localPort = serverSocket.getLocalPort();
      addressParts[4] = (0xff00 & localPort) >> 8;
      addressParts[5] = localPort & 0xff;
      StringBuffer buffer = new StringBuffer();

      for (int i = 0; i < addressParts.length; i++) {
         buffer.append(addressParts[i]);
         if (i < addressParts.length - 1) {
            buffer.append("");
         }
      }

      this.sendCommand(CMD_PORT, MESSAGES[33], buffer.toString());
      return serverSocket;
   }

   /**
    * Builds the attribute text from the entry's read-only and directory flags; a path findEntry
    * cannot resolve yields MESSAGES[32] instead of an error.
    */
   @Override
   public String getAttributes(String path) throws WDException {
      String attributes = "";
      int state = 0;

      try {
         FtpEntry entry = this.findEntry(path);
         if (entry != null) {
            this.currentEntry = entry;
            if (entry.isReadOnly()) {
               attributes = "" + "";
            }

            if (entry.isDirectory()) {
               attributes = attributes + "";
            }
         } else {
            attributes = MESSAGES[32];
         }

         state = 1;
      } catch (SocketTimeoutException ste) {
         state = 2;
      } catch (IOException | FtpProtocolException ex) {
         // reported below
      }

      if (state != 1) {
         String errorMessage = MessageFormatter.format(MESSAGES[10], path);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }

      return attributes;
   }

   /**
    * Mirrors downloadEntries for uploads: it creates remote subdirectories (ignoring creation
    * errors), recurses into them and stops at the first non-zero uploadFile result, returning it.
    */
   private int uploadFiles(File[] sourceFiles, String remoteDir, WDCallback callback) throws IOException, FtpProtocolException {
      for (int i = 0; i < sourceFiles.length; i++) {
         File file = sourceFiles[i];
         if (file.isDirectory()) {
            String newRemoteDir = this.normalizePath(remoteDir) + "" + file.getName();

            try {
               this.createDirectory(newRemoteDir);
            } catch (Exception e) {
               // the directory may already exist
            }

            int result = this.uploadFiles(file.listFiles(), newRemoteDir, callback);
            if (result != 0) {
               return result;
            }
         } else {
            int result = this.uploadFile(file, this.normalizePath(remoteDir) + "" + file.getName(), callback);
            if (result != 0) {
               return result;
            }
         }
      }

      return 0;
   }

   /**
    * Applies three tests in order, stopping at the first that fails: excluded special names, the
    * wildcard pattern if there is one, and the type bits of filter. With filter 2 a file fails the
    * last test; with 3 both files and directories pass.
    */
   private boolean matchesFilter(Pattern pattern, String namePart, FtpEntry entry, int filter) {
      boolean matches = true;

      for (int step = 1; matches && step <= 3; step++) {
         boolean accepted = false;
         if (step == 1) {
            if (entry.getName().compareTo("") == 0 || entry.getName().compareTo(MESSAGES[46]) == 0) {
               matches = false;
            }
         } else if (step == 2) {
            if (pattern != null) {
               matches = pattern.matcher(entry.getName()).matches();
            } else {
               matches = true;
            }
         } else if (step == 3) {
            // bit 2 keeps directories, bit 1 keeps files
            if ((filter & 2) == 2 && entry.isDirectory() || (filter & 1) == 1 && !entry.isDirectory()) {
               accepted = true;
            }

            matches = accepted;
         }
      }

      return matches;
   }

   /**
    * Normalises the path and sends the make-directory command; only reply class 2 counts as
    * success.
    */
   @Override
   public void createDirectory(String path) throws WDException {
      int state = 2;

      try {
         path = this.normalizePath(path);
         this.sendCommand(CMD_MKDIR, MESSAGES[28], path);
         state = this.lastReplyCode == REPLY_POSITIVE ? 1 : 0;
      } catch (SocketTimeoutException ste) {
         state = 2;
      } catch (IOException | FtpProtocolException ioEx) {
         state = 0;
      }

      if (state != 1) {
         String errorMessage = MessageFormatter.format(MESSAGES[27], path);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }
   }

   /**
    * The first call asks the server for its system type, so it costs one round trip the first time
    * and none afterwards.
    */
   private FtpListParser getListParser() throws IOException, FtpProtocolException {
      if (this.listParser == null) {
         if (this.usesSystemListFormat()) {
            this.listParser = new FtpSystemListParser();
         } else {
            this.listParser = new DefaultFtpListParser();
         }
      }

      return this.listParser;
   }

   /**
    * Reads currentEntry only, without contacting the server; MESSAGES[0] is returned when no entry
    * has been looked up yet.
    */
   @Override
   public String getCurrentFileAttribute(int itemType) throws WDException {
      if (itemType != 0) {
         WDErreurManager.reportError(MessageFormatter.format(MESSAGES[1], String.valueOf(itemType)));
      }

      FtpEntry entry = this.currentEntry;
      if (entry == null) {
         return MESSAGES[0];
      }

      return entry.getDetails();
   }

   /**
    * withDate chooses between the entry's date and time together or its time only. A failed
    * lookup, a timeout or an empty result all end in FtpException.
    */
   @Override
   public String getFileDateTime(String path, int itemType, boolean withDate) throws FtpException {
      if (itemType != 0) {
         WDErreurManager.reportError(MessageFormatter.format(MESSAGES[1], String.valueOf(itemType)));
      }

      String value = "";
      int state = 0;

      try {
         FtpEntry entry = this.findEntry(path);
         if (entry != null) {
            this.currentEntry = entry;
            if (withDate) {
               value = entry.getDateTime();
            } else {
               value = entry.getTime();
            }
         } else {
            value = "";
         }

         state = 1;
      } catch (SocketTimeoutException ste) {
         value = "";
         state = 2;
      } catch (IOException | FtpProtocolException ex) {
         // reported below
      }

      if (value.equals("")) {
         String errorMessage = MessageFormatter.format(MESSAGES[10], path);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }

      return value;
   }

   /**
    * Splits the path after its last separator: the parent keeps the separator and the rest is the
    * name. It lists the parent with filter 2, which passes only directories, and compares names
    * ignoring case. Any exception, and any miss, yields null.
    */
   private FtpEntry findEntryInParent(String path) {
      try {
         String parent = "";
         int lastSeparator = path.lastIndexOf("");
         if (lastSeparator >= 0) {
            lastSeparator++;
            parent = path.substring(0, lastSeparator);
            path = path.substring(lastSeparator, path.length());
         }

         FtpEntry[] entries = this.listEntries(parent, 2, null, null);
         if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
               FtpEntry entry = entries[i];
               if (entry.getName().equalsIgnoreCase(path)) {
                  return entry;
               }
            }
         }
      } catch (Exception e) {
         // not found
      }

      return null;
   }

   /**
    * Passes up to six arguments, as many as the callback declares: name, size, date, time,
    * details, and extraParameter or the integer 0 when it is null. A null or WDVoid result counts
    * as true, so a callback that returns nothing lets the listing continue.
    */
   private WDObjet invokeListCallback(WDCallback callback, FtpEntry entry, WDObjet extraParameter) {
      int count = Math.min(callback.getParamCount(), 6);
      WDObjet[] args = new WDObjet[count];
      if (count > 0) {
         for (int i = 1; i <= count; i++) {
            switch (i) {
               case 1:
                  args[i - 1] = WDCallback.ofString(entry.getName());
                  break;
               case 2:
                  args[i - 1] = WDCallback.ofLong(entry.getSize());
                  break;
               case 3:
                  args[i - 1] = WDCallback.ofString(entry.getDate());
                  break;
               case 4:
                  args[i - 1] = WDCallback.ofString(entry.getTime());
                  break;
               case 5:
                  args[i - 1] = WDCallback.ofString(entry.getDetails());
                  break;
               case 6:
                  if (extraParameter != null) {
                     args[i - 1] = extraParameter;
                     break;
                  }

                  args[i - 1] = WDCallback.ofInt(0);
                  break;
               default:
                  break;
            }
         }
      }

      WDObjet result = callback.execute(args);
      if (result != null && !(result instanceof WDVoid)) {
         return result;
      }

      return new WDBooleen(true);
   }

   /**
    * Renaming takes two commands: the source command must get reply class 3, meaning the target is
    * expected, before the target command is sent; only class 2 on the target counts as success.
    */
   @Override
   public void rename(String sourcePath, String targetPath) throws FtpException {
      int state = 2;

      try {
         sourcePath = this.normalizePath(sourcePath);
         targetPath = this.normalizePath(targetPath);
         this.sendCommand(CMD_RNFR, MESSAGES[21], sourcePath);
         if (this.lastReplyCode != 3) {
            throw new FtpProtocolException(this.replyText);
         }

         this.sendCommand(CMD_RNTO, MESSAGES[22], targetPath);
         state = this.lastReplyCode == REPLY_POSITIVE ? 1 : 0;
      } catch (SocketTimeoutException ste) {
         state = 2;
      } catch (IOException | FtpProtocolException ioEx) {
         state = 0;
      }

      if (state != 1) {
         String errorMessage = MessageFormatter.format(MESSAGES[20], sourcePath, targetPath);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }
   }

   /**
    * Reads one complete reply. Blank lines are skipped, and the end of the stream throws. Every
    * line is appended with a newline until a line passes isReplyLine, so "230-Welcome" and "230
    * Ok" become one reply of class 2. replyText is set before the expected-code check, so a
    * rejected reply's text still reaches the error message.
    */
   private void readReply(int commandId) throws FtpProtocolException, IOException {
      StringBuffer buffer = new StringBuffer();
      String line;

      // collect lines up to the final "ddd " line of a multi-line reply
      do {
         for (line = this.replyReader.readLine(); line != null; line = this.replyReader.readLine()) {
            if (line.length() != 0) {
               break;
            }
         }

         if (line == null) {
            throw new FtpProtocolException("");
         }

         buffer = buffer.append(line).append("\n");
      } while (!this.isReplyLine(line));

      this.replyText = buffer.toString();
      this.lastReplyCode = this.getReplyClass(line);
      if (commandId == -1) {
         return;
      }

      int[] expectedCodes = REPLY_CODES[commandId];
      boolean expected = false;
      for (int i = 0; i < expectedCodes.length; i++) {
         if (this.lastReplyCode == expectedCodes[i]) {
            expected = true;
            break;
         }
      }

      if (expected) {
         return;
      }

      throw new FtpProtocolException(this.replyText);
   }

   /**
    * Downloads one file and returns 0 when it completed, 1 when the callback cancelled and 2 when
    * the local file could not be opened or is not writable. An existing local directory gets the
    * remote name appended. A cancelled transfer keeps its partial file, while one that throws
    * deletes it.
    */
   private int downloadEntry(FtpEntry entry, String localPath, WDCallback callback) throws IOException, FtpProtocolException {
      File file = new File(localPath);
      Socket socket = null;
      boolean completed;

      try {
         FileOutputStream fileStream;
         try {
            if (file.exists() && !file.canWrite()) {
               throw new IOException(MESSAGES[44] + localPath + MESSAGES[45]);
            }

            if (file.isDirectory()) {
               file = new File(file, checkLocalName(entry.getName()));
            }

            fileStream = new FileOutputStream(file);
         } catch (IOException e) {
            return 2;
         }

         try {
            socket = this.openDataConnection(CMD_RETR, MESSAGES[43], entry.getFullPath());
            // currentEntry is set before the data flows, so the getCurrent... methods describe the
            // file being received.
            this.currentEntry = entry;
            completed = this.receiveStream(fileStream, socket, entry, callback);
         } catch (Throwable transferEx) {
            if (socket != null) {
               // The completion reply is read before the error is rethrown, so the control
               // connection stays in step with the server.
               this.readReply(CMD_RETR);
            }

            throw transferEx;
         }

         if (socket != null) {
            this.readReply(CMD_RETR);
         }
      } catch (Exception e) {
         // a failed transfer removes the partial file
         file.delete();
         if (socket != null) {
            socket.close();
         }

         throw e;
      } catch (Throwable e) {
         if (socket != null) {
            socket.close();
         }

         throw e;
      }

      if (socket != null) {
         socket.close();
      }

      return completed ? 0 : 1;
   }

   /**
    * Sends the print-directory command and keeps the text between the first and the last delimiter
    * of the reply; any class other than 2 is an error.
    */
   @Override
   public String getCurrentDirectory() throws FtpException {
      String directory = "";
      int state = 0;

      try {
         this.sendCommand(CMD_PWD, MESSAGES[14], null);
         if (this.lastReplyCode != REPLY_POSITIVE) {
            throw new FtpProtocolException(this.replyText);
         }

         int start = this.replyText.indexOf("");
         int end = this.replyText.lastIndexOf("");
         directory = this.replyText.substring(start + 1, end);
         state = 1;
      } catch (SocketTimeoutException ste) {
         state = 2;
      } catch (IOException | FtpProtocolException ex) {
         // reported below
      }

      if (state != 1) {
         String errorMessage = MessageFormatter.format(MESSAGES[15], new String[0]);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }

      return directory;
   }

   public final int getLastReplyCode() {
      return this.lastReplyCode;
   }

   /**
    * Switches to FtpSystemListParser when the current parser's isDirectory() is false and the
    * first listing line matches that parser's format.
    */
   private void detectListFormat(String line) throws IOException, FtpProtocolException {
      FtpListParser parser = this.getListParser();
      if (!parser.isDirectory() && FtpSystemListParser.matches(line)) {
         this.listParser = new FtpSystemListParser();
      }
   }

   /**
    * resetReply runs first, so a missing writer returns with lastReplyCode -1 and callers testing
    * for class 2 fail instead of reading an old reply. The command and optional arguments,
    * separated by a space, are ended with MESSAGES[12]. readReply sits in the finally block, so a
    * reply is read even when writing throws.
    */
   private void sendCommand(int commandId, String command, String arguments) throws FtpProtocolException, IOException {
      this.resetReply();
      if (this.commandWriter == null) {
         return;
      }

      try {
         if (arguments != null) {
            this.commandWriter.print(command + " " + arguments + MESSAGES[12]);
         } else {
            this.commandWriter.print(command + MESSAGES[12]);
         }

         this.commandWriter.flush();
      } finally {
         this.readReply(commandId);
      }
   }

   /**
    * Resets the progress counters for a new upload or download and selects the transfer type
    * before any data connection is opened.
    */
   private void beginTransfer(int type, long totalBytes) throws IOException, FtpProtocolException {
      this.bytesTransferred = 0L;
      this.totalBytes = totalBytes;
      this.setTransferMode(type);
   }

   /**
    * Returns an empty string for null and otherwise a trimmed path with one trailing separator
    * removed. A one-character path is kept as it is, so a lone root separator is not reduced to
    * nothing.
    */
   private final String normalizePath(String path) {
      if (path != null) {
         String normalized = StringUtils.replace(StringUtils.replace(path, "", "").trim(), "", "");
         return normalized.endsWith("") && normalized.length() > 1 ? normalized.substring(0, normalized.length() - 1) : normalized;
      }

      return "";
   }

   @Override
   public long getCurrentFileSize() throws WDException {
      FtpEntry entry = this.currentEntry;
      if (entry == null) {
         return 0L;
      }

      return entry.getSize();
   }

   /**
    * In passive mode the data socket is connected before the command is sent; in active mode the
    * command goes first and the server's connection is accepted afterwards within the timeout. The
    * listening socket is closed in the finally block, while the returned data socket belongs to
    * the caller, who closes it and then reads the completion reply.
    */
   private Socket openDataConnection(int commandId, String command, String arguments) throws IOException, FtpProtocolException {
      ServerSocket serverSocket = null;
      Socket dataSocket;

      try {
         if (this.passiveMode) {
            dataSocket = this.openPassiveConnection();
         } else {
            serverSocket = this.openActiveConnection();
            serverSocket.setSoTimeout(this.timeoutSeconds * 1000);
            dataSocket = null;
         }

         this.sendCommand(commandId, command, arguments);
         if (!this.passiveMode) {
            dataSocket = serverSocket.accept();
         }
      } finally {
         if (serverSocket != null) {
            serverSocket.close();
         }
      }

      return dataSocket;
   }

   /**
    * Connects from a ConnectThread, which stores its socket in sockets[0], and waits at most the
    * timeout for it. The thread is a daemon so it cannot keep the JVM running, and on platforms
    * other than Android it is stopped after the wait. A null result means no socket arrived in
    * time.
    */
   private Socket connectWithTimeout(String host, int port) {
      Socket[] sockets = new Socket[1];
      Thread thread = new ConnectThread(this, sockets, host, port);
      thread.setDaemon(true);
      thread.start();

      try {
         thread.join(this.timeoutSeconds * 1000);
      } catch (InterruptedException e) {
         // give up waiting
      }

      if (DeviceUtils.getPlatform() != PlatformType.ANDROID) {
         thread.stop();
      }

      return sockets[0];
   }

   @Override
   public String getCurrentFileName() {
      FtpEntry entry = this.currentEntry;
      if (entry == null) {
         return "";
      }

      return entry.getName();
   }

   /**
    * A timeout adds the timeout text and ignores the server reply; otherwise a non-empty server
    * reply is appended. Each addition is separated by MESSAGES[12].
    */
   private String buildErrorMessage(String message, String serverReply, boolean timeout) {
      if (timeout) {
         message = message + MESSAGES[12] + MessageFormatter.format(MESSAGES[41], new String[0]);
      } else if (serverReply != null && !serverReply.equals("")) {
         message = message + MESSAGES[12] + MessageFormatter.format(MESSAGES[42], serverReply);
      }

      return message;
   }

   /**
    * Normalises the path and sends the delete command; only reply class 2 counts as success.
    */
   @Override
   public void deleteFile(String path) throws FtpException {
      int state = 2;

      try {
         path = this.normalizePath(path);
         this.sendCommand(CMD_DELE, MESSAGES[5], path);
         state = this.lastReplyCode == REPLY_POSITIVE ? 1 : 0;
      } catch (SocketTimeoutException ste) {
         state = 2;
      } catch (IOException | FtpProtocolException ioEx) {
         state = 0;
      }

      if (state != 1) {
         String errorMessage = MessageFormatter.format(MESSAGES[6], path);
         String serverReply = this.getLastReplyText();
         String fullErrorMessage = this.buildErrorMessage(errorMessage, serverReply, state == 2);
         throw new FtpException(fullErrorMessage);
      }
   }

   public String getHost() {
      return this.currentHost;
   }

   /**
    * The system type is compared after upper-casing, so the prefix test ignores case in the
    * server's reply.
    */
   private boolean usesSystemListFormat() throws IOException, FtpProtocolException {
      return this.getSystemType().toUpperCase().startsWith(MESSAGES[23]);
   }

   /**
    * Only checks that a control socket exists and is connected; disconnect and release clear the
    * field, which makes this false afterwards.
    */
   @Override
   public boolean isConnected() {
      Socket socket = this.controlSocket;
      return socket != null && socket.isConnected();
   }

   /**
    * Works on currentEntry only and returns an empty attribute text when no entry has been looked
    * up.
    */
   @Override
   public String getCurrentAttributes() throws WDException {
      FtpEntry entry = this.currentEntry;
      String attributes = "";
      if (entry == null) {
         return "";
      }

      if (this.currentEntry.isReadOnly()) {
         attributes = "" + "";
      }

      return this.currentEntry.isDirectory() ? attributes + "" : attributes;
   }

   private void resetReply() {
      this.lastReplyCode = -1;
      this.replyText = "";
   }

   public String getLastReplyText() {
      return this.replyText;
   }

   /**
    * Without a current entry, MESSAGES[34] is returned for a date-and-time request and
    * MESSAGES[35] for a time-only request.
    */
   @Override
   public String getCurrentFileDateTime(int itemType, boolean withDate) throws FtpException {
      if (itemType != 0) {
         WDErreurManager.reportError(MessageFormatter.format(MESSAGES[1], String.valueOf(itemType)));
      }

      if (this.currentEntry != null) {
         if (withDate) {
            return this.currentEntry.getDateTime();
         }

         return this.currentEntry.getTime();
      }

      if (!withDate) {
         return MESSAGES[35];
      }

      return MESSAGES[34];
   }

   /**
    * Sends the quit command and treats any class other than 2 as a protocol error, which
    * disconnect reports after closing the sockets.
    */
   private void quit() throws IOException, FtpProtocolException {
      this.sendCommand(CMD_QUIT, MESSAGES[36], null);
      if (this.lastReplyCode != REPLY_POSITIVE) {
         throw new FtpProtocolException(this.replyText);
      }
   }

   /**
    * XORs each character in place with a key chosen by its position modulo 5, cycling through 92,
    * 1, 98, 89 and 57; index 7 gives 7 % 5 = 2 and key 98. The result is interned, and the array
    * passed in is overwritten.
    */
   private static String unmask(char[] chars) {
      int length = chars.length;
      for (int i = 0; length > i; i++) {
         char current = chars[i];
         int key;
         switch (i % 5) {
            case 0:
               key = 92;
               break;
            case 1:
               key = 1;
               break;
            case 2:
               key = 98;
               break;
            case 3:
               key = 89;
               break;
            default:
               key = 57;
               break;
         }

         chars[i] = (char) (current ^ key);
      }

      return new String(chars).intern();
   }

   /**
    * A single-character text is XORed with 0x39 before unmask, so its character ends up XORed with
    * 92 ^ 57 = 101 in total; longer texts are passed through unchanged.
    */
   private static char[] toMaskedChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x39;
      }

      return chars;
   }
}
