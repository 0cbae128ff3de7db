package grem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
  This class provide low-level file output and formatting tools 
  for hierarchy vector format of xml-like data, generally used 
  by database or some data description objects
 */
 
public class XMLWriter
{
    /**
     * tag[level] names the element at that level, and every level passed in must be a valid index.
     */
    String[] tag;
    File f;
    PrintWriter out;
    
    /** 
    Constructor 
    */
    public XMLWriter(String[] tg, File fl)  throws IOException
    {
        tag=tg;
        // Any existing file content is replaced. PrintWriter reports no write errors, so later
        // failures pass silently.
        out=new PrintWriter(new FileOutputStream(fl));
        //xml begins
        out.println("<xml>");
    }
   
    /** input: level is tag level from 0(the root) to more than zero
       */
    public void beginTag(int level)
    {
        out.println("<"+tag[level]+">");
    }
    
    /** input: level is tag level from 0(the root) to more than zero
       */
    public void endTag(int level)
    {
        out.println("</"+tag[level]+">");
    }
    
    /** input: level is tag level from 0(the root) to more than zero
       */
    public void closeTag(int level, String s)
    {
       // Writes a whole element on one line, with its text trimmed and escaped; a null string
       // throws.
       out.println("<"+tag[level]+">"+escape(s.trim())+"</"+tag[level]+">");
    }
    
    // Escapes the characters that would break the xml markup
    private static String escape(String s)
    {
        // For example, "a<b & c" becomes "a&lt;b &amp; c". Quotes stay as they are, which is legal
        // in element text.
        StringBuffer buf = new StringBuffer();
        for(int i=0; i<s.length(); i++) {
            char c = s.charAt(i);
            if(c=='&') buf.append("&amp;");
            else if(c=='<') buf.append("&lt;");
            else if(c=='>') buf.append("&gt;");
            else buf.append(c);
        }
        return buf.toString();
    }
    
    /**
     * Must be called, or the closing root tag and any buffered output never reach the file.
     */
    public void close()
    {
        //xml ends
        out.println("</xml>");
        //close out
        out.close();
    }
}
