/*
 * Exports rows of event-log data to a file, either as padded plain-text columns or as xml through
 * XMLWriter, choosing the format from sel. In each row, column 5 holds an Integer code that
 * becomes the category label, and columns 1 through length-2 follow it. The constructor settles
 * the file name, and save sends the rows to the matching writer.
 */
package grem;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class EWLogTxt 
{
    Object[][] data;
    final String[] tag ={"Event", "Category",
                                        "Date", "Time","ID", "Description"};
    /**
     * Widths for the category label and then for columns 1 to 4; the last width, 0, leaves the
     * description unpadded.
     */
    int[] colLen = {14,14,14, 5, 0};
   int sel;
   //0: txt file  1: xml file
   File file;
    
public EWLogTxt(Object[][] data, File f ,int sel)
{
    super();
    this.data=data;
    this.sel= sel;
    this.file = f;

	String filePath=file.getAbsolutePath();
	// Only a '.' in the file's own name counts as an extension; a dotted folder does not.
	if(file.getName().indexOf('.')==-1) {
	//no extension given
		if(sel==0) {
			// Example: a chosen file "log" becomes "log.txt", while "log.old" is kept as it is.
			file=new File(filePath+".txt");
		}
		else {
			file=new File(filePath+".xml");
		}
	}
}
//------------------------------------------------------------------------------
public void save()
{
    if(sel==0) {
        saveTxt();
    }
    else {
        {
            saveXML();
        }
    }
}
//------------------------------------------------------------------------------
public void saveXML()
{
    XMLWriter writer;
        
    try {
         writer = new XMLWriter(tag, file);
    }
    catch(IOException e) {
        e.printStackTrace();
        return;
    }
   
    for(int i=0; i< data.length; i++) {
        //begin to write one node
        writer.beginTag(0);
        switch((Integer) data[i][5]) {
            case 1:  writer.closeTag(1,"Information"); break;
            case 2:  writer.closeTag(1,"Warning"); break;
            case 3:  writer.closeTag(1,"Stop"); break;
            default: writer.closeTag(1,"Unknown"); break;
        }
        for(int j=1; j<data[i].length-1; j++) {
            // For a six-column row, data columns 1 to 4 go under tags 2 to 5, which are Date,
            // Time, ID and Description.
            writer.closeTag(j+1, data[i][j].toString());
        }
        //end of one node
         writer.endTag(0);
        
    }
    
    writer.close();
}
//------------------------------------------------------------------------------
public void saveTxt()
{
    PrintWriter writer;
   
    try {
         writer = new PrintWriter(new FileWriter(file));
    }
    catch(IOException e) {
        // If the file cannot be opened, the stack trace is printed and nothing is written.
        e.printStackTrace();
        return;
    }
   
    //header in text file
    writer.println("CATEGORY      DATE          TIME          ID   DESCRIPTION");
    writer.println("-----------------------------------------------------------------------");
    for(int i=0; i< data.length; i++) {
      switch((Integer) data[i][5]) {
          case 1:  writer.print(format("Information",colLen[0]));  break;
          case 2:  writer.print(format("Warning",colLen[0])); break;
          case 3:  writer.print(format("Stop",colLen[0]));  break;
          default:  writer.print(format("Unknown",colLen[0]));  break;
      }
      for(int j=1; j<data[i].length-1; j++) 
          writer.print(format(data[i][j].toString(), colLen[j]));
      writer.println();
    }
    writer.close();
}
public String format(String tgt, int len)
{
    StringBuffer buf=new StringBuffer(tgt.trim());
    // Pads the trimmed string with spaces up to len, and longer strings are not cut; for example
    // format(" Stop", 14) gives "Stop" followed by 10 spaces.
    len-=buf.length();
    while(len>0) {
        buf.append(" ");
        len--;
    }
    return buf.toString();
}
}
