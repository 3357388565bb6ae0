package com.bradetec.xqimpl.jndi.spi;

import java.util.Properties;

import javax.naming.CompoundName;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

/**
 * This class is the centralized location for properties
 * used by the simple parser to determine the direction
 * for parsing, the separator, and ignorecase.
 * 
 * Implements singleton pattern
 */
public final class XQTNSNamingParser implements NameParser
{

  // Singleton 
  private static XQTNSNamingParser instance = null;

  //Property names
  private static final String JNDI_SYNTAX_DIRECTION = "jndi.syntax.direction";
  private static final String JNDI_SYNTAX_SEPARATOR = "jndi.syntax.separator";

  private static final String JNDI_SYNTAX_IGNORECASE = "jndi.syntax.ignorecase";
  private static final String JNDI_SYNTAX_TRIMBLANKS = "jndi.syntax.trimblanks";

  /*
   * Statically build properties for parser. This provides a centralized
   * place to manage the property names
   */
  private static final Properties PARSER_SYNTAX_PROPERTIES = new Properties();
    
  static
  {
    PARSER_SYNTAX_PROPERTIES.put(JNDI_SYNTAX_DIRECTION,"left_to_right");
    PARSER_SYNTAX_PROPERTIES.put(JNDI_SYNTAX_SEPARATOR,"/");
    PARSER_SYNTAX_PROPERTIES.put(JNDI_SYNTAX_IGNORECASE,"false");
    PARSER_SYNTAX_PROPERTIES.put(JNDI_SYNTAX_TRIMBLANKS,"true");
  }

  private XQTNSNamingParser()
  {
	  // Do nothing
  }

  /**
   * @see javax.naming.NameParser#parse(java.lang.String)
   */
  public Name parse(String strInput) throws NamingException
  {
    return new CompoundName(strInput, PARSER_SYNTAX_PROPERTIES);
  }

  /**
   * Singleton factory method
   * @return The instance of the parser
   */
  public static final XQTNSNamingParser getInstance()
  {
    if (null == instance)
    {
      instance = new XQTNSNamingParser();
    }
    return instance;
  }

}
