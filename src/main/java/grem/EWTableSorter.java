package grem;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Sorts a view of the model by reordering indexes only; the model rows never move.
 */
public class EWTableSorter
  extends EWTableMap
{
	/**
	 * indexes[viewRow] is the model row, and its length must equal the model row count.
	 */
	int             indexes[];
    Vector          sortingColumns = new Vector();
    boolean         ascending      = true;
    EWFrame ef;
    int             compares;
 
  public EWTableSorter()
  { 
    // Keeps indexes non-null before any model is set.
    indexes = new int[0]; // for consistency
  }
 
  public EWTableSorter(TableModel model, EWFrame f) 
  {
	  ef = f;
      setModel(model);
  }
 
	  public void setModel(TableModel model)
	  {
		      super.setModel(model);
		      reallocateIndexes();
	  }
 
  /**
   * Returns only -1, 0 or 1, and null cells sort before everything.
   */
  public int compareRowsByColumn(int row1, int row2, int column)
  {  
   try {
    Class type = model.getColumnClass(column);
    TableModel data = model; 
        
    // Check for nulls.
 
    Object o1 = data.getValueAt(row1, column);
    Object o2 = data.getValueAt(row2, column);
 
    // If both values are null, return 0.
    if (o1 == null && o2 == null) {
      return 0; 
    } else if (o1 == null) { // Define null less than everything. 
      return -1;
    } else if (o2 == null) { 
      return 1;
    }
	// getSuperclass() matches only direct subclasses of Number such as Integer or Double. A column
	// class of Number itself falls through to the text comparison.
	if(type.getSuperclass() == Class.forName("java.lang.Number"))
	{
	      double n1 = ((Number) data.getValueAt(row1, column)).doubleValue();
	      double n2 = ((Number) data.getValueAt(row2, column)).doubleValue();
	       
	      if (n1 < n2) {
	        return -1;
	      } else if (n1 > n2) {
	        return 1;
	      } else {
	        return 0;
	      }
	 } 
	 else if (type == Class.forName("java.util.Date")) 
	 {
	      long d1 = ((Date) data.getValueAt(row1, column)).getTime();
	      long d2 = ((Date) data.getValueAt(row2, column)).getTime();
	       
	      if(d1 < d2) {
	        return -1;
	      } else if (d1 > d2) {
	        return 1;
	      } else {
	        return 0;
	      }
	 } 
	 else if (type == Class.forName("java.lang.String"))
	 {
	      int result = ((String) data.getValueAt(row1, column)).compareTo(
	                                  (String) data.getValueAt(row2, column));
	 
	      if (result < 0) {
	        return -1;
	      } else if (result > 0) {
	        return 1;
	      } else {
	        return 0;
	      }
	 } 
	 else if (type == Class.forName("java.lang.Boolean")) 
	 {
	      boolean b1 = ((Boolean) data.getValueAt(row1, column)).booleanValue();
	      boolean b2 = ((Boolean) data.getValueAt(row2, column)).booleanValue();
	       
	      if (b1 == b2) {
	        return 0;
	      } else if (b1) {  // Define false < true 
	        return 1;
	      } else {
	        return -1;
	      }
	 //The case that the Column of Table is a ImageIcon object
	 } else if (type == Class.forName("javax.swing.ImageIcon"))
	 {
		 ImageIcon icon1 = (ImageIcon) data.getValueAt(row1, column);
		 ImageIcon icon2 = (ImageIcon) data.getValueAt(row2, column);
		 
		 // Icons sort by description text, and a null description throws.
		 int result = icon1.getDescription().compareTo(
									icon2.getDescription());
		 if(result < 0) {
			 return -1;
		 } else if(result > 0) {
			 return 1;
		 } else {
			 return 0;
		 }
	 } 
	 else 
	 {
	      // Other types compare by their text, so "10" sorts before "9".
	      String s1 =   o1.toString();
	      String s2 =  o2.toString();
	      int result = s1.compareTo(s2);
	       
	      if (result < 0) {
	        return -1;
	      } else if (result > 0) {
	        return 1;
	      } else {
	        return 0;
	      }
	 }
   } catch (Throwable t) {
	 // Checked exceptions, such as ClassNotFoundException from Class.forName, leave this method
	 // unchanged and undeclared.
	 throw rethrow(t);
   }
	} 
 
  /**
   * The first sort column with a difference decides, and the ascending flag flips every level
   * alike.
   */
  public int compare(int row1, int row2) 
  {
	compares++;
    for(int level = 0; level<sortingColumns.size(); level++) {
        Integer column = (Integer) sortingColumns.elementAt(level);
        int result = compareRowsByColumn(row1, row2, column.intValue());
        if (result != 0) {
            return ascending ? result : -result;
        }
    }
    return 0;
  }  
 
  public void reallocateIndexes()
  {             
    int rowCount = model.getRowCount();
 
    // Set up a new array of indexes with the right number of elements
    // for the new data model.
    indexes = new int[rowCount]; 
    
    // Initialise with the identity mapping.
    for(int row = 0; row<rowCount; row++) {
      indexes[row] = row;
    }
  }  
 
  /**
   * Any model change resets rows to model order, which drops the current sort.
   */
  public void tableChanged(TableModelEvent e)
  {
    reallocateIndexes();
    super.tableChanged(e);
  }  
 
  public void checkModel()
  {
    // A mismatch is only reported; later lookups can still index past the array.
    if (indexes.length != model.getRowCount()) {
      System.err.println("Sorter not informed of a change in model.");
    }
  }  
 
  public void sort(Object sender)
  {
	try {
		checkModel();
		compares = 0;
		// The clone is the merge source and the sorted result lands in indexes. Because the sort
		// starts from the current order and is stable, ties keep their previous order.
		shuttlesort(indexes.clone(), indexes, 0, indexes.length);
	} catch (Throwable t) {
		throw rethrow(t);
	}
  } 
  
 
  public void n2sort()
  {
    for(int i = 0; i<getRowCount(); i++) {
      for(int j = 1+i; j<getRowCount(); j++) {
        if(compare(indexes[i], indexes[j]) == -1) {
          swap(i, j);
        }
      }
    }
  } 
 
  // Stable merge sort which shuttles the values between the two arrays;
  // it requires twice the space of an in-place algorithm.
  public void shuttlesort(int from[], int to[], int low, int high)
  {
    // Ranges with fewer than two rows are already ordered.
    if ((high - low) < 2) {
      return;
    } 
    int middle = (low + high)/2;
    // The array roles are swapped so each half ends up sorted in from, ready to merge into to.
    shuttlesort(to, from, low, middle);
    shuttlesort(to, from, middle, high);
 
    int p = low;
    int q = middle;
 
    /* Short-cut: if the two halves of this subset are already
    ordered, no further comparisons are needed and the sub-array
    is just copied.  The array must be copied rather than assigned
    otherwise sister calls in the recursion might get out of sync.
    The short-cut is skipped when the number of elements is three
    or less, as the first compare in the normal merge produces the
    same sequence of steps. */
    
    if (high - low >= 4 && compare(from[middle-1], from[middle]) <= 0) {
      	for (int i = low; i < high; i++) {
        	to[i] = from[i];
      	}
      return;
    }
 
    // A normal merge. 
 
    for(int i = low; i<high; i++) {
      // Taking from the left half on ties keeps the sort stable.
      if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
        to[i] = from[p++];
      }
      else  
      {
        to[i] = from[q++];
      }
    }
  }
 
  public void swap(int i, int j)
  {
    int temp = indexes[i];
    indexes[i] = indexes[j];
    indexes[j] = temp;
  } 
  public Object getValueAt(int aRow, int aColumn)
  { 
    checkModel();
    return model.getValueAt(indexes[aRow], aColumn);
  } 
  public void setValueAt(Object aValue, int aRow, int aColumn)
  {
    checkModel();
    model.setValueAt(aValue, indexes[aRow], aColumn);
  }
  public void sortByColumn(int column)
  {
    sortByColumn(column, true);
  }
  /**
   * Replaces every sort key with this single column, then notifies listeners so views repaint.
   */
  public void sortByColumn(int column, boolean ascending)
  {
    this.ascending = ascending;
    sortingColumns.removeAllElements();
    sortingColumns.addElement(new Integer(column));
    sort(this);
    super.tableChanged(new TableModelEvent(this));
  }
 
  // Add a mouse listener to the Table to trigger a table sort 
  // when a column heading is clicked in the JTable.
  public void addMouseListenerToHeaderInTable(JTable table) 
  { 
    final EWTableSorter sorter = this; 
    final JTable tableView = table; 
    tableView.setColumnSelectionAllowed(false); 

    MouseAdapter listMouseListener = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        TableColumnModel columnModel = tableView.getColumnModel();
        int viewColumn = columnModel.getColumnIndexAtX(e.getX()); 
        int column = tableView.convertColumnIndexToModel(viewColumn); 
        // A column of -1 means the click landed outside every column.
        if(e.getClickCount() == 1 && column != -1) {
          // A shift-click sorts descending, and a plain click sorts ascending.
          boolean ascending = (e.getModifiers() & InputEvent.SHIFT_MASK) == 0; 
          sorter.sortByColumn(column, ascending);
		  if(ascending)
		  	ef.statusBar1.setText(ef.res.getString("Press shift key and click mouse will sort by deascending"));
		  else 	  
		  	ef.statusBar1.setText(ef.res.getString("Release shift key and click mouse will sort by ascending"));
        }
      }
    };

 
    JTableHeader th = tableView.getTableHeader();
    th.addMouseListener(listMouseListener);
  } 
 
 /**
  * Two stable passes, Time and then Date, leave rows ordered by date with time order kept within
  * each date. The first call sets ascending to true, so the Date pass is ascending too.
  */
 public void sortByDateAndTime(){
        final EWTableSorter sorter = this; 
        final JTable tableView = ef.tableView; 
        
        TableColumnModel columnModel = tableView.getColumnModel();
        
        int column = tableView.convertColumnIndexToModel(columnModel.getColumnIndex(
        			EvtWatch.messages.getString("Time")));
        if(column != -1) {
          sorter.sortByColumn(column, true);
        }
        
        column = tableView.convertColumnIndexToModel(columnModel.getColumnIndex(
        			EvtWatch.messages.getString("Date")));
        if(column != -1) {
          sorter.sortByColumn(column, ascending);
        }
 }

  // Rethrows any throwable unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
