package eldevan;

import java.util.List;

/**
 * A condition on one property of an object, or a group of conditions joined by a conjunct.
 */
public class Filter {

  /**
   * The comparisons of a condition.
   */
  public enum Operator {
    EQ, NULL, SUBSTRING, STARTS_WITH, ENDS_WITH, GE, GT, LE, LT
  }

  /**
   * How the conditions of a group are joined.
   */
  public enum Conjunct {
    AND, OR
  }

  private String property;

  private Operator op;

  private Object value;

  private boolean negate;

  private Conjunct conjunct;

  private List<Filter> filters;

  /**
   * A condition: the property compared with the value by the operator, negated when asked.
   */
  public Filter(String property, Operator op, Object value, boolean negate) {
    this.property = property;
    this.op = op;
    this.value = value;
    this.negate = negate;
  }

  /**
   * A group of conditions joined by the conjunct.
   */
  public Filter(Conjunct conjunct, List<Filter> filters) {
    this.conjunct = conjunct;
    this.filters = filters;
  }

  public String getProperty() {
    return property;
  }

  public Operator getOp() {
    return op;
  }

  public Object getValue() {
    return value;
  }

  public boolean isNegate() {
    return negate;
  }

  public Conjunct getConjunct() {
    return conjunct;
  }

  public List<Filter> getFilters() {
    return filters;
  }

}
