package TaldeVan;

import java.util.Enumeration;

/**
 * An implementation of the else element.
 */
public class ElseElement implements ScriptElement {

    /**
     * Element Placeholder name mapping object
     */
    static final TagNames TAG_NAME = new TagNames("else", "rsb:else", "api:else", "arc:else");

    /**
     * Element name.
     */
    private String elementName = null;

    /**
     * Parsed element.
     */
    private ParsedElement element;

    /**
     * Creates the object.
     * @param e parsed element.
     * @throws ElementException if the element is invalid.
     */
    public ElseElement(ParsedElement e) throws ElementException {
        this.element = e;
        this.elementName = TAG_NAME.resolve(element);
        ElementChecks.checkParent(this.element.getParent());
        if (!(this.element.getParent().handler instanceof ConditionElement)
                && !(this.element.getParent().handler instanceof ComparisonElement)
                && !(this.element.getParent().handler instanceof TestElement)
                && !(this.element.getParent().handler instanceof MatchElement)) {
            throw new ElementException(getElementName(), getElementName() + " can not be used here.", this.element);
        }
        if (e.attributes != null && e.attributes.size() != 0) {
            throw new ElementException(getElementName(), getElementName() + " should not have any attributes.", this.element);
        }
    }


    /**
     * Call this method to process the XML.
     * @param visitor - to walk the tree in correct order.
     * @throws FilterException - if an error occurs.
     */
  @Override
  public void accept(ElementVisitor visitor) throws FilterException {
    visitor.setLine(element.line);
    visitor.enter(this);
    try {
      //iterate over elements
      Enumeration elements = element.getChildren().elements();

      while (elements.hasMoreElements()) {
        ScriptElement e = (ScriptElement)((ParsedElement)elements.nextElement()).handler;
        if (e != null)
          e.accept(visitor);
      }
    }
    catch (FilterException ex) {
      visitor.onError(this, ex);
      throw ex;
    }
    finally {
      visitor.exit(this);
    }
  }


    /**
     * Get Element Name
     * @return Element Name
     */
    public String getElementName() {
        return elementName;
    }
}
