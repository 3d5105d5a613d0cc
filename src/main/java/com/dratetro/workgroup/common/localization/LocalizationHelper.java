/*
 * Looks up localized text in the "wglanguage" resource bundle, which is loaded once when the class
 * initializes, and falls back to returning the key when the bundle or entry is missing. The
 * formatMessage overloads pack their arguments into an array, fetch the pattern through getString
 * and fill it with MessageFormat; getStrings splits a looked-up value on commas.
 */
package com.dratetro.workgroup.common.localization;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class LocalizationHelper
{
  private static final String CONFIG_NAME         = "wglanguage";
  /**
   * Stays null if the bundle failed to load, which makes getString return keys unchanged.
   */
  private static       ResourceBundle mDefaultBundle;
  
  static
  {
    mDefaultBundle = null;
    try
    {
      mDefaultBundle = ResourceBundle.getBundle(CONFIG_NAME);
    }
    catch(MissingResourceException ex)
    {
      String errorMsg = "Can't load wglanguage.properties";
      System.out.println(errorMsg);
    }
  }
  

  // not instantiable, since all methods are static
  private LocalizationHelper()
  {
  }

  public static String formatMessage(String key, Object arg1)
  {
    return formatMessage(key, new Object[]{arg1});
  }
  
  public static String formatMessage(String key, Object arg1, Object arg2)
  {
    return formatMessage(key, new Object[]{arg1, arg2});
  }
  
  public static String formatMessage(String key, Object arg1, Object arg2, Object arg3)
  {
    return formatMessage(key, new Object[]{arg1, arg2, arg3});
  }
  
  public static String formatMessage(String key, Object arg1, Object arg2, Object arg3, Object arg4)
  {
    return formatMessage(key, new Object[]{arg1, arg2, arg3, arg4});
  }
  

    public static String formatMessage(String key, Object[] objects)
    {
        String pattern = getString(key);
        return MessageFormat.format(pattern, objects);
    } 
  public static String getString(String key)
  {
    // Null key yields "", so getStrings(null) returns an empty array.
    if(key == null)
      return "";
    
    
    if(mDefaultBundle == null)
      return key;
    try
    {
      return mDefaultBundle.getString(key);
      
    }
    catch (Exception e)
    {
      return key;
    }
  }

  public static String[] getStrings(String key)
  {
    String s = getString(key);
    
    // Empty tokens are skipped, so "red, ,blue" gives {"red", "", "blue"} after trim but
    // "red,,blue" gives {"red", "blue"}.
    StringTokenizer tokenizer = new StringTokenizer(s,",");
    
    String [] strings = new String[tokenizer.countTokens()];
    int i=0;
    
    while(tokenizer.hasMoreTokens())
    {
      strings[i] = tokenizer.nextToken().trim();
      i++;
    }
    
    return strings;
  }
  

  public static String getString(String key,Locale locale)
  { 
    // Only the default locale reuses the cached bundle; others load per call and, unlike
    // getString(key), rethrow when the bundle or key is missing.
    if(Locale.getDefault().equals(locale))
      return getString(key);
    
    try
    {
      ResourceBundle tempBundle = ResourceBundle.getBundle(CONFIG_NAME,locale);
      return tempBundle.getString(key);
    }
    catch(MissingResourceException ex)
    {
      String errorMsg = "Can't load wglanguage.properties for "+locale.getDisplayName();
      System.out.println(errorMsg);
      throw ex;
    }
  }

}
