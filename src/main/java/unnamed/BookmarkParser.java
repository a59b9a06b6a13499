/*
 * Rebuilds a Bookmarks set from its XML text. parse loads the DOM and copies the root's version
 * and password attributes. readChildren then recurses through the tree, turning each category
 * element into a CategoryImpl and each site element into a Site that takes every attribute as a
 * value. Categories at the root go to the set's top list and nested ones go to their parent
 * category; a site element counts only inside a category.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a bookmark set back from the XML that Bookmarks.write makes. A missing id or name
 * reads as "".
 */
public class BookmarkParser extends Bookmarks {
   public static Bookmarks createEmpty() {
      return new BookmarkParser();
   }

   /**
    * Parses the whole reader and closes it. Text that is not well-formed XML is an IOException;
    * an element other than a category or a site in its place is skipped, or refused when strict.
    */
   public static Bookmarks parse(Reader reader, boolean strict) throws IOException {
      // The try-with-resources closes the reader on every path, including a failed parse.
      try (Reader in = reader) {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         // Any DOCTYPE declaration makes the parse fail, so the input cannot declare entities or
         // point at an external DTD.
         factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         DocumentBuilder builder = factory.newDocumentBuilder();
         // DefaultHandler ignores warnings and recoverable errors but throws on fatal ones, so
         // badly formed text ends the parse and is wrapped below.
         builder.setErrorHandler(new DefaultHandler());
         Element root = builder.parse(new InputSource(in)).getDocumentElement();
         BookmarkParser bookmarks = new BookmarkParser();
         // getAttribute gives "" for an absent attribute, so a file written without version or
         // password reads back with "" rather than null.
         bookmarks.setVersion(root.getAttribute("version"));
         bookmarks.setPassword(root.getAttribute("password"));
         // A null category means the children belong at the top of the set.
         readChildren(root, null, bookmarks, strict);
         return bookmarks;
      } catch (IOException e) {
         // Failures that are already IOExceptions, such as a read error or a strict refusal, pass
         // through unchanged so their message is kept.
         throw e;
      } catch (Exception e) {
         // Parser and SAX errors become an IOException with the cause attached, so callers handle
         // a single exception type.
         throw new IOException("Cannot read the bookmarks: " + e.getMessage(), e);
      }
   }

   /** Adds the elements under parent to the category, or to the top of bookmarks when it is null. */
   private static void readChildren(Element parent, BookmarkCategory category, Bookmarks bookmarks, boolean strict)
         throws IOException {
      for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
         if (!(node instanceof Element)) {
            continue;
         }
         Element element = (Element) node;
         if (element.getTagName().equals("category")) {
            BookmarkCategory child = CategoryImpl.create();
            child.setId(element.getAttribute("id"));
            child.setName(element.getAttribute("name"));
            // Inside a category the bookmarks argument is never used, because every child goes to
            // the category, so null is passed.
            readChildren(element, child, null, strict);
            if (category == null) {
               bookmarks.addCategory(child);
            } else {
               category.addChild(child);
            }
         } else if (element.getTagName().equals("site") && category != null) {
            Site site = new Site();
            NamedNodeMap attributes = element.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
               // Each attribute name and value is copied as it stands, so a site keeps any fields
               // it was written with.
               site.set(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
            }
            category.addSite(site);
         } else if (strict) {
            throw new IOException("Unexpected element " + element.getTagName());
         }
      }
   }
}
