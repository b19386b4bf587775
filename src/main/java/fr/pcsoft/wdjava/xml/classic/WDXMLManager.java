/*
 * Static facade over XML documents that are opened by key and held in a process-wide map. Keys are
 * lowercased, so lookups ignore case. Most public methods fetch a document through getDocument,
 * which raises a WDErreurManager error when the key is unknown. They then delegate to
 * ClassicXmlDocument and rethrow DOMException as XmlException with the message from
 * messageKeys[0]. createDocument and loadDocument add entries, and closeDocument removes them.
 * getElementXml works directly on an XML string and never touches the map. Only the map access
 * methods are synchronized; calls on a document are not.
 */
package fr.pcsoft.wdjava.xml.classic;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.xml.DocumentBuilders;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.XmlWriter;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WDXMLManager {

   /**
    * Five message strings built at class load. Index 0 is the message for wrapped DOM failures,
    * index 1 is raised when createDocument finds an existing key, and index 4 is raised when a key
    * is missing. Indexes 3 and 2 are placed before and after the source for the retry in
    * getElementXml.
    */
   private final static String[] messageKeys = {
	   decrypt(toCharBuffer("")),
	   decrypt(toCharBuffer("")),
	   decrypt(toCharBuffer("")),
	   decrypt(toCharBuffer("")),
	   decrypt(toCharBuffer("")) };

   /**
    * Created on the first cacheDocument call and null until then. Keys are lowercased, so
    * "Doc.XML" and "doc.xml" reach the same entry. Only the synchronized methods cacheDocument,
    * getDocument and releaseDocument read or write it.
    */
   private static HashMap documentCache = null;

   /**
    * A null or empty attributeName returns the element's own value instead of an attribute.
    */
   public static final String getAttributeValue(String absoluteElementPath, String attributeName, int options) throws XmlException {
      String result = "";
      ClassicXmlDocument document = getDocument(absoluteElementPath, true);
      try {
         if(attributeName == null || attributeName.equals("")) {
            result = document.getElementValue();
         }
         else {
            result = document.getAttributeValue(attributeName, options);
         }
         return result;

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   /**
    * Unlike most methods here, this does not wrap a DOMException.
    */
   public static final int getChildCount(String absoluteElementPath) throws XmlException {
      ClassicXmlDocument document = getDocument(absoluteElementPath, true);
      return document.getChildCount();
   }

   public static final String getElementPath(String absoluteElementPath) throws XmlException {
      String result = "";
      ClassicXmlDocument document = getDocument(absoluteElementPath, true);
      try {
         result = document.getElementPath();

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
      return result;
   }

   public static final int getNodeCount(String absoluteElementPath) throws XmlException {
      int resultNodeCount = 0;
      ClassicXmlDocument document = getDocument(absoluteElementPath, true);
      try {
         resultNodeCount = document.getNodeCount();

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
      return resultNodeCount;
   }

   /**
    * Duplicates an already-open document under newDocumentPath and caches the copy, while the
    * source stays cached. Any exception from duplicating or caching is wrapped in XmlException. An
    * existing entry under the new key is replaced.
    */
   public static final boolean loadDocument(String filePath, String newDocumentPath) throws XmlException {
      ClassicXmlDocument document = getDocument(filePath, true);
      try {
         document = document.duplicate(newDocumentPath);
         cacheDocument(document, newDocumentPath);

      }
      catch(Exception e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
      return true;
   }

   public static final String getXmlContent(String absoluteElementPath) throws XmlException {
      ClassicXmlDocument document = getDocument(absoluteElementPath, true);
      try {
         return document.getXmlContent(null);
      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   /**
    * Raises an error if the key is already in use. Otherwise it parses the WDObjet into a DOM
    * Document and caches it under absolutePath.
    */
   public static final void createDocument(String absolutePath, WDObjet document) throws XmlException {
      ClassicXmlDocument existing = getDocument(absolutePath, false);
      if(existing != null) {
         WDErreurManager.raiseError(MessageFormatter.getMessage(WDXMLManager.messageKeys[1], absolutePath));
      }
      Document doc = DocumentBuilders.parseObject(DocumentBuilders.getBuilder(), document, null);
      cacheDocument(new ClassicXmlDocument(absolutePath, doc), absolutePath);
   }

   public static final boolean isChildAt(String absoluteElementPath, int childIndex) throws XmlException {
      ClassicXmlDocument document = getDocument(absoluteElementPath, true);
      try {
         return document.isChildAt(childIndex);

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   /**
    * When the document has a current node, the node-based overload is used; otherwise the
    * document-level check is used.
    */
   public static final boolean hasContent(String absoluteElementPath) throws XmlException {
      ClassicXmlDocument document = getDocument(absoluteElementPath, true);
      try {
         if(document.hasCurrentNode()) {
            return document.hasContent((Node) null);
         }
         else {
            return document.hasContent();
         }

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   /**
    * Returns false without raising an error when the key is not open. Otherwise it closes the
    * document, removes it from the map and then disposes it.
    */
   public static final boolean closeDocument(String absolutePathDocument) {
      ClassicXmlDocument cached = getDocument(absolutePathDocument, false);
      if(cached == null) {
         return false;

      }
      else {
         cached.close();
         releaseDocument(absolutePathDocument);
         cached.dispose();
         return true;
      }
   }

   public static final boolean moveToIndex(String absoluteElementPath, int childIndex, int searchMode) throws XmlException {
      ClassicXmlDocument document = getDocument(absoluteElementPath, true);
      return document.moveToIndex(childIndex, searchMode);
   }

   public static final boolean setAttributeValue(String absoluteElementPath, String attributeName, String attributeValue, boolean createIfMissing) throws XmlException {
      ClassicXmlDocument document = getDocument(absoluteElementPath, true);
      try {
         return document.setAttributeValue(attributeName, attributeValue, createIfMissing);

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   /**
    * Finds the options-th element (counting from 1) named elementName in xmlSource and returns its
    * inner XML. The root element is counted first. Bit 0x10 of selector makes the name match
    * ignore case. A null, blank or unmatched input, or options ≤ 0, yields "". Parsing is
    * non-validating and not namespace-aware, and external entities resolve to empty input. For
    * example, with "<a><b>x</b><b>y</b></a>", name "b" and options 2, the first b raises the count
    * to 2 and the second b matches.
    */
   public static final String getElementXml(String xmlSource, String elementName, int options, int selector) throws XmlException {
      String elementXml = "";
      String cleanSource = xmlSource == null?"":xmlSource.trim();
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setExpandEntityReferences(false);
      factory.setIgnoringComments(false);
      factory.setNamespaceAware(false);
      factory.setValidating(false);
      Document parsedDoc = null;
      Node currentNode = null;
      try {
         DocumentBuilder builder = factory.newDocumentBuilder();
         builder.setEntityResolver(new EmptyEntityResolver());
         // Returns here for a null or whitespace-only source; the factory and builder have already
         // been created.
         if(cleanSource.equals("")) {
            return elementXml;
         }
         try {
            parsedDoc = builder.parse(new InputSource(new StringReader(cleanSource)));
         }
         catch(DOMException e) {
            // Code 3 is DOM HIERARCHY_REQUEST_ERR. For that error only, the source is parsed again
            // with messageKeys[3] before it and messageKeys[2] after it; any other DOM error is
            // rethrown and wrapped below.
            if(e.code == 3) {
               String wrapped = WDXMLManager.messageKeys[3] + cleanSource + WDXMLManager.messageKeys[2];
               parsedDoc = builder.parse(new InputSource(new StringReader(wrapped)));
            }
            else {
               throw e;
            }
         }
         Element root = parsedDoc.getDocumentElement();
         if(root == null) {
            return elementXml;
         }
         // Bit 0x10 (16) of selector turns on case-insensitive matching. Both the wanted name and
         // each node name are lowercased; a null elementName then fails and is wrapped as
         // XmlException.
         boolean selectorFlag = (selector & 0x10) == 16;
         if(selectorFlag) {
            elementName = elementName.toLowerCase();
         }
         NodeList childNodes = root.getElementsByTagName("*");
         // Index -1 stands for the root, and 0 onward for the descendants returned by
         // getElementsByTagName("*") in document order. matchedElementCount is the rank the next
         // match would have.
         int elementIndex = -1;
         int matchedElementCount = 1;
         // the root element is examined first, then the listed elements
         while(elementIndex < childNodes.getLength()) {
            Node node = elementIndex == -1 ? root : childNodes.item(elementIndex);
            String nodeEffectiveName = node.getNodeName();
            if(selectorFlag) {
               nodeEffectiveName = nodeEffectiveName.toLowerCase();
            }
            if(nodeEffectiveName.equals(elementName)) {
               if(matchedElementCount == options) {
                  currentNode = node;
                  break;
               }
               matchedElementCount += 1;
            }
            elementIndex += 1;
         }
         if(currentNode == null) {
            return elementXml;
         }
      }
      catch(Exception e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
      try {
         // Cuts the serialised node down to its inner content. For "<b>y</b>", the text after the
         // first '>' is "y</b>", and the part before the last '<' is "y". A self-closing "<b/>"
         // becomes "".
         elementXml = XmlWriter.nodeToString(parsedDoc, currentNode, false, "");
         if(elementXml.indexOf('<') > -1) {
            int idx = elementXml.indexOf('>');
            if(idx > -1) {
               elementXml = elementXml.substring(idx + 1, elementXml.length());
            }
         }
         // 60 is the character code of '<'.
         int lastIndex = elementXml.lastIndexOf(60);
         if(lastIndex > -1) {
            elementXml = elementXml.substring(0, lastIndex);
         }
         elementXml = StringUtils.cleanContent(elementXml);
      }
      catch(Exception e) {
         // the content extracted so far is returned
      }
      return elementXml;
   }

   /**
    * Resets the document's position before checking, so the answer never depends on earlier
    * navigation. moveToFirstChild, isValid, hasAttributes and hasTextContent do the same.
    */
   public static final boolean isSiblingFound(String absoluteElementPath) throws XmlException {
      ClassicXmlDocument document = getDocument(absoluteElementPath, true);
      document.resetPosition();
      try {
         return document.isSiblingFound();

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   public static final boolean hasElement(String elementName, String xmlContent) throws XmlException {
      ClassicXmlDocument document = getDocument(elementName, true);
      try {
         return document.hasElement(xmlContent);

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   public static final boolean moveToFirstChild(String documentMapKey) throws XmlException {
      ClassicXmlDocument document = getDocument(documentMapKey, true);
      document.resetPosition();
      try {
         return document.moveToFirstChild();

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   public static final boolean setAttributeValue(String documentMapKey, String attributeName, String attributeValue, int index, boolean createIfMissing) throws XmlException {
      ClassicXmlDocument document = getDocument(documentMapKey, true);
      try {
         return document.setAttributeValue(attributeName, attributeValue, index, createIfMissing);

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   /**
    * Any exception, not only a DOMException, is wrapped in XmlException here.
    */
   public static final String construireChaine(String absoluteElementPath, int options, String format) throws XmlException {
      ClassicXmlDocument document = getDocument(absoluteElementPath, true);
      try {
         return document.buildString(options, format);
      }
      catch(Exception e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   public static final boolean isOpen(String documentMapKey) throws XmlException {
      ClassicXmlDocument document = getDocument(documentMapKey, true);
      try {
         return document.isOpen();

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   /**
    * Translates option bits into document.write arguments. Bit 4 marks an empty element. Bits 1
    * and 2 add up to nodeType, which defaults to 3 when neither is set and the element is not
    * empty. Bits 16, 32 and 64 are carried into xmlFlags, which defaults to 80 (64+16) when none
    * is set. Bit 16 of modeFlags is removed and becomes enableConfirmation. For example, options 4
    * gives an empty element with nodeType 0 and xmlFlags 80.
    */
   public static final boolean writeValue(String absolutePath, WDObjet value, int options, int modeFlags) throws XmlException {
      boolean isEmptyElement = false;
      ClassicXmlDocument document = getDocument(absolutePath, true);
      if((options & 4) == 4) {
         isEmptyElement = true;
      }
      int nodeType = 0;
      if((options & 1) == 1) {
         nodeType += 1;
      }
      if((options & 2) == 2) {
         nodeType += 2;
      }
      if(!isEmptyElement && nodeType == 0) {
         nodeType = 3;
      }
      int xmlFlags = 0;
      if((options & 32) == 32) {
         xmlFlags += 32;
      }
      if((options & 16) == 16) {
         xmlFlags += 16;
      }
      if((options & 64) == 64) {
         xmlFlags += 64;
      }
      if(xmlFlags == 0) {
         xmlFlags = 80;
      }
      boolean enableConfirmation = false;
      if((modeFlags & 16) == 16) {
         modeFlags -= 16;
         enableConfirmation = true;
      }
      try {
         // A null WDObjet, or one holding a null value, is written as null content.
         String innerXmlContent = null;

         if(value != null && !value.isValeurNull())
         {
             innerXmlContent = value.getString();
         }

         document.write(innerXmlContent, isEmptyElement, nodeType, xmlFlags, enableConfirmation, modeFlags);
         // The result reports whether the node exists after the write.
         return document.exists((Node) null);

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   public static final void resetPosition(String documentMapKey) {
      ClassicXmlDocument document = getDocument(documentMapKey, true);
      document.resetPosition();
   }

   /**
    * A DOMException here becomes a WDException carrying the DOM message, not an XmlException.
    */
   public static final boolean nodeExists(String absoluteElementPath) throws XmlException {
      ClassicXmlDocument document = getDocument(absoluteElementPath, true);
      try {
         if(document.hasCurrentNode()) {
            return document.exists((Node) null);

         }
         else {
            return document.exists();
         }

      }
      catch(DOMException e) {
         throw new WDException(e.getMessage());
      }
   }

   /**
    * Returns true whenever no exception occurs.
    */
   public static final boolean removeChild(String absolutePathSource, String absolutePathChild) throws XmlException {
      ClassicXmlDocument document = getDocument(absolutePathSource, true);
      try {
         document.removeChild(absolutePathChild);

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
      return true;
   }

   public static final String getRootTagName(String xmlContent) throws XmlException {
      ClassicXmlDocument document = getDocument(xmlContent, true);
      try {
         return document.getRootTagName();

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   public static final String getNodeName(String absolutePathElement) throws XmlException {
      ClassicXmlDocument document = getDocument(absolutePathElement, true);
      try {
         return document.getNodeName();

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   public static final boolean isModified(String absolutePathDocument) {
      ClassicXmlDocument document = getDocument(absolutePathDocument, true);
      return document.isModified();
   }

   public static final boolean isValid(String absolutePathDocument) {
      ClassicXmlDocument document = getDocument(absolutePathDocument, true);
      document.resetPosition();
      return document.isValid();
   }

   public static final boolean checkAttribute(String absoluteElementPath, String attributeName, String attributeValue, boolean useExactMatch) throws XmlException {
      ClassicXmlDocument document = getDocument(absoluteElementPath, true);
      try {
         return document.checkAttribute(attributeName, attributeValue, useExactMatch);

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   /**
    * Both documents must be open; either missing key raises the lookup error.
    */
   public static final boolean compareNodes(String sourceNodePath, String targetNodePath, int mode) throws XmlException {
      ClassicXmlDocument sourceDoc = getDocument(sourceNodePath, true);
      ClassicXmlDocument targetDoc = getDocument(targetNodePath, true);
      try {
         return sourceDoc.compareNodes(targetDoc, mode);

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   public static final boolean hasAttributes(String absoluteElementPath) throws XmlException {
      ClassicXmlDocument document = getDocument(absoluteElementPath, true);
      document.resetPosition();
      try {
         return document.hasAttributes();

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   public static final boolean isAtEnd(String absoluteElementPath) {
      ClassicXmlDocument document = getDocument(absoluteElementPath, true);
      return document.isAtEnd();
   }

   /**
    * Does nothing if no document was ever cached. The key is lowercased so it matches the key used
    * by cacheDocument.
    */
   public static final synchronized void releaseDocument(String documentMapKey) {
      if(documentCache != null) {
         documentCache.remove(documentMapKey.toLowerCase());
      }
   }

   /**
    * The wrapped exception here carries only the formatted message, without the DOM detail.
    */
   public static final boolean hasTextContent(String absolutePathElement) throws XmlException {
      ClassicXmlDocument document = getDocument(absolutePathElement, true);
      document.resetPosition();
      try {
         return document.hasTextContent();

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]));
      }
   }

   public static final String getTextValue(String absolutePathElement) throws XmlException {
      ClassicXmlDocument document = getDocument(absolutePathElement, true);
      try {
         return document.getTextValue();

      }
      catch(DOMException e) {
         throw new XmlException(MessageFormatter.getMessage(WDXMLManager.messageKeys[0], new String[0]), e.getMessage());
      }
   }

   /**
    * Creates the map on first use. A second document under the same key, ignoring case, replaces
    * the first.
    */
   private static final synchronized void cacheDocument(ClassicXmlDocument document, String filePath) {
      if(documentCache == null) {
         documentCache = new HashMap();
      }
      documentCache.put(filePath.toLowerCase(), document);
   }

   /**
    * Returns null for a missing key when raiseErrorIfMissing is false. closeDocument and
    * createDocument use that case to test for presence.
    */
   private static final synchronized ClassicXmlDocument getDocument(String filePath, boolean raiseErrorIfMissing) {
      ClassicXmlDocument document = null;
      if(documentCache != null) {
         document = (ClassicXmlDocument)documentCache.get(filePath.toLowerCase());
      }
      if(document == null && raiseErrorIfMissing) {
         WDErreurManager.raiseError(MessageFormatter.getMessage(WDXMLManager.messageKeys[4], filePath));
      }
      return document;
   }

   /**
    * XORs each character in place with a key chosen by index mod 5, cycling 50, 54, 82, 52, 72.
    * For example, index 9 gives 9 % 5 = 4, so that character is XORed with 72. The result is
    * interned.
    */
   private static String decrypt(final char string_line[]) {
      for(int i = 0,l = string_line.length; l > i; i++) {
         int char_i;
         switch(i % 5) {
            case 0:
               char_i = 50;
               break;
            case 1:
               char_i = 54;
               break;
            case 2:
               char_i = 82;
               break;
            case 3:
               char_i = 52;
               break;
            default:
               char_i = 72;
               break;
         }
         string_line[i] ^= char_i;
      }
      return new String(string_line).intern();
   }

   /**
    * A one-character input is XORed with 72 before decrypt XORs its index 0 with 50. Inputs of any
    * other length pass through unchanged.
    */
   private static char[] toCharBuffer(final String value) {
      final char[] result = value.toCharArray();
      if(result.length == 1) {
         result[0] ^= 72;
      }
      return result;
   }
}
