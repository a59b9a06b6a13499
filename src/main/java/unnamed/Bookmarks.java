/*
 * Turns the whole bookmark set into XML. write builds a DOM with the set's version and password on
 * the root and calls appendCategory for each top category. appendCategory recurses, writing a
 * category's child categories before its sites, and setAttribute leaves out null values. A
 * Transformer then serialises the DOM to the writer in the chosen encoding. BookmarkParser
 * subclasses this class to read the same format back.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The whole bookmark set: the top categories, the format version and the hash of the master
 * password. It writes itself as sites.xml: a "bookmarks" element, categories nested as
 * "category" elements, each site a "site" element with its record's values as attributes.
 */
public class Bookmarks {
   /**
    * The list is handed out by getCategories as it is, so callers can sort or edit the top level
    * directly.
    */
   private final List categories = new Vector();
   private String version;
   private String password;
   /**
    * Defaults to UTF-8. write names it in the XML declaration but does not change how the Writer
    * encodes characters, which is why the two must agree.
    */
   private String encoding = "UTF-8";

   public List getCategories() {
      return this.categories;
   }

   public void addCategory(BookmarkCategory category) {
      this.categories.add(category);
   }

   public String getVersion() {
      return this.version;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   /** The hash of the master password (PasswordHash), not the password. */
   public String getPassword() {
      return this.password;
   }

   public void setPassword(String password) {
      this.password = password;
   }

   /** The encoding named in the XML declaration; it must match the writer's. */
   public void setEncoding(String encoding) {
      this.encoding = encoding;
   }

   /** Writes the set as XML and closes the writer. */
   public void write(Writer writer) throws IOException {
      // The writer is closed even when building or transforming the document fails.
      try (Writer out = writer) {
         Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
         Element root = document.createElement("bookmarks");
         // A null version or password writes no attribute at all; BookmarkParser then reads it
         // back as "".
         setAttribute(root, "version", this.version);
         setAttribute(root, "password", this.password);
         document.appendChild(root);
         for (Iterator iterator = this.categories.iterator(); iterator.hasNext(); ) {
            appendCategory(root, (BookmarkCategory) iterator.next());
         }
         // Indented output with two spaces per nesting level, so each category and site element
         // sits on its own line.
         Transformer transformer = TransformerFactory.newInstance().newTransformer();
         transformer.setOutputProperty(OutputKeys.ENCODING, this.encoding);
         transformer.setOutputProperty(OutputKeys.INDENT, "yes");
         transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
         transformer.transform(new DOMSource(document), new StreamResult(out));
      } catch (IOException e) {
         // IOExceptions raised by the writer itself pass through unchanged.
         throw e;
      } catch (Exception e) {
         // DOM and transformer failures, for example a site key that is not a legal XML attribute
         // name, become an IOException with the cause attached.
         throw new IOException("Cannot write the bookmarks: " + e.getMessage(), e);
      }
   }

   /**
    * Recursive: the category's element is appended before its children, so nested categories end
    * up inside it, followed by its own sites in list order.
    */
   private static void appendCategory(Element parent, BookmarkCategory category) {
      Element element = parent.getOwnerDocument().createElement("category");
      setAttribute(element, "id", category.getId());
      setAttribute(element, "name", category.getName());
      parent.appendChild(element);
      for (Iterator iterator = category.getChildren().iterator(); iterator.hasNext(); ) {
         appendCategory(element, (BookmarkCategory) iterator.next());
      }
      for (Iterator iterator = category.getSites().iterator(); iterator.hasNext(); ) {
         Element site = parent.getOwnerDocument().createElement("site");
         Map<String, String> values = ((Site) iterator.next()).getValues();
         // Every value of the site record becomes an attribute named after its key; a null value
         // is dropped by setAttribute.
         for (Map.Entry<String, String> value : values.entrySet()) {
            setAttribute(site, value.getKey(), value.getValue());
         }
         element.appendChild(site);
      }
   }

   /**
    * Skipping null avoids writing an empty attribute, which would read back as "" rather than
    * null.
    */
   private static void setAttribute(Element element, String name, String value) {
      if (value != null) {
         element.setAttribute(name, value);
      }
   }
}
