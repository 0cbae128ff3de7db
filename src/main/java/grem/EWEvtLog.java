/*
 * Filters one controller's RAID events and turns them into rows for the event table held by the
 * EWFrame. Older events sit in pastEvtVect and newer ones in evtVect. updateData and putVectTo
 * both trim pastEvtVect to a 1024-event total, then walk the past events followed by the new ones,
 * keeping those that matchesFilter accepts. matchesFilter reads the frame's severity category and
 * interval mode and delegates to afterStart, beforeStop or inRange for dated modes. updateData
 * writes six columns per kept event into ef.data and calls ef.displayTable, while putVectTo
 * appends kept events to a caller's vector.
 */
package grem;

import com.quadefen.raidclass.event.DateTime;
import com.quadefen.raidclass.event.RaidEvent;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * One instance serves one controller slot; ctlrNo is fixed at construction and stamped on every
 * row this log produces.
 */
public class EWEvtLog {

    boolean isEvtLogClosed = false;

    /**
     * ef supplies the filter settings (evtCategory, monInterval and the start and stop fields) and
     * receives the table data; ec is read only for the controller number.
     */
    EWFrame ef;
    EWCtlr ec;

    Vector evtVectCurrent;
    Vector evtVectPrevious;

    /**
     * Newer events; the trimming step never removes from this vector, only from pastEvtVect.
     */
    Vector evtVect = new Vector();
    /**
     * Older events with the oldest at index 0, which is the end the trimming step removes first.
     */
    Vector pastEvtVect = new Vector();
    /**
     * Scratch slot reused by the loops in updateData and putVectTo, so after either runs it holds
     * the last event visited.
     */
    RaidEvent evt;

    DateTime dt;

    /**
     * Formatted strings for the row being built; each row overwrites them.
     */
    String date;
    String time;

    int index;
    int ctlrNo;

    /**
     * index selects which entry of ec.ctlrNo this log reports as its controller number;
     * initComponents is empty, and any exception from it is printed rather than passed on.
     */
    public EWEvtLog(EWFrame ef, EWCtlr ec, int index) {
        this.ef = ef;
        this.ec = ec;
        this.index = index;
        this.ctlrNo = this.ec.ctlrNo[this.index];

        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
    }

    /**
     * Rebuilds the whole table on every call: ef.data is replaced by a new array sized to the
     * filtered count, so rows never accumulate between calls.
     */
    public void updateData() {
        try {

            int i, count = 0;
            Vector vect = new Vector();

            // drop the oldest past events so that at most 1024 events remain in total
            int removeNum = ((pastEvtVect.size() - (1024 - evtVect.size())));
            // Example: with 1000 past and 100 new events, removeNum = 1000 - (1024 - 100) = 76, so
            // the 76 oldest past events go and 924 + 100 = 1024 remain; a zero or negative result
            // removes nothing.
            if (removeNum > 0) {
                for (i = 0; i < removeNum; i++) pastEvtVect.removeElementAt(0);
            }

            // capture past events
            Enumeration em = pastEvtVect.elements();
            // Past events are scanned before new ones, so the table lists them first, each group
            // in stored order.
            while (em.hasMoreElements()) {
                count++;
                evt = (RaidEvent) (em.nextElement());
                dt = evt.getDateTime();
                // matchesFilter receives only the date parts and severity, never the event itself.
                if (matchesFilter(dt.getYear(), dt.getMonth(), dt.getDay(),
                        dt.getHour(), dt.getMinute(), dt.getSecond(), evt.getSeverity())) {
                    vect.addElement(evt);
                }
            }

            // capture newly coming events
            em = evtVect.elements();
            while (em.hasMoreElements()) {
                count++;
                evt = (RaidEvent) (em.nextElement());
                dt = evt.getDateTime();
                if (matchesFilter(dt.getYear(), dt.getMonth(), dt.getDay(),
                        dt.getHour(), dt.getMinute(), dt.getSecond(), evt.getSeverity())) {
                    vect.addElement(evt);
                }
            }

            // reserve new table model
            ef.data = null;
            // Six columns per row: severity icon, date, time, controller number, description,
            // numeric severity; the row count equals the number of events kept above.
            ef.data = new Object[vect.size()][6];

            // update table for displaying event :
            // Event Severity(icon), Event Occurred Date, Event Occurred Time,
            // Controller Number, Event Description, Event Severity(integer)
            int row = 0;
            em = vect.elements();
            while (em.hasMoreElements()) {

                evt = (RaidEvent) (em.nextElement());
                dt = evt.getDateTime();

                int month = dt.getMonth();
                int day = dt.getDay();
                int year = dt.getYear();
                int hour = dt.getHour();
                int minute = dt.getMinute();
                int sec = dt.getSecond();
                int sev = evt.getSeverity();

                // Month, day, hour, minute and second values below 10 get a leading zero, so month
                // 7 becomes 07 and minute 5 becomes 05; values of 10 or more are used as they are.
                String tmpMonth = "";
                if (month < 10) {
                    tmpMonth = "0" + month;
                } else {
                    tmpMonth = "" + month;
                }

                String tmpDay = "";
                if (day < 10) {
                    tmpDay = "0" + day;
                } else {
                    tmpDay = "" + day;
                }

                String tmpHour = "";
                if (hour < 10) {
                    tmpHour = "0" + hour;
                } else {
                    tmpHour = "" + hour;
                }

                String tmpMinute = "";
                if (minute < 10) {
                    tmpMinute = "0" + minute;
                } else {
                    tmpMinute = "" + minute;
                }

                String tmpSec = "";
                if (sec < 10) {
                    tmpSec = "0" + sec;
                } else {
                    tmpSec = "" + sec;
                }

                // Both strings end with four spaces after the joined parts; for example hour 9,
                // minute 5, second 30 give the time 09:05:30 followed by the spaces.
                date = year + "/" + tmpMonth + "/" + tmpDay + "    ";
                time = tmpHour + ":" + tmpMinute + ":" + tmpSec + "    ";

                // Icons are loaded as resources relative to the class grm.GrmApplet, looked up by
                // name; if that class is absent, ClassNotFoundException is rethrown unchecked
                // below. Severities other than 1 to 3 leave column 0 null.
                switch (sev) {

                    case 1: // information
                        ef.data[row][0] = new ImageIcon(Class.forName("grm.GrmApplet").getResource("evtInfoNewNb.gif"));
                        break;
                    case 2: // warning
                        ef.data[row][0] = new ImageIcon(Class.forName("grm.GrmApplet").getResource("evtWarnNew1Nb.gif"));
                        break;
                    case 3: // fatal
                        ef.data[row][0] = new ImageIcon(Class.forName("grm.GrmApplet").getResource("evtStopNewNb.gif"));
                        break;
                    default:
                        break;
                }

                ef.data[row][1] = date;
                ef.data[row][2] = time;
                // Column 3 holds the same controller number for every row from this log.
                ef.data[row][3] = Integer.toString(ctlrNo);
                ef.data[row][4] = evt.toString();
                // Column 5 keeps the severity as an Integer alongside the icon in column 0.
                ef.data[row][5] = new Integer(sev);

                row++;
            }

            // Called only after every row is filled, so the frame receives the complete new array.
            ef.displayTable();
        } catch (ClassNotFoundException e) {
            // sneakyThrow always throws; the throw keyword here only tells the compiler that
            // execution cannot continue past this point.
            throw sneakyThrow(e);
        }
    }

    /**
     * Compares the event stamp with the frame's start stamp field by field, from year down to
     * second, and returns at the first field that differs; equal stamps count as after, so the
     * bound is inclusive. Example: with a start of hour 10, minute 30, second 0 on the same day,
     * an event at 10:29:59 fails at the minute test.
     */
    private boolean afterStart(int year, int month, int day,
                               int hour, int minute, int second) {

        if (year < ef.startMonYear) return false;
        else if (year > ef.startMonYear) return true;
        else if (month < ef.startMonMon) return false;
        else if (month > ef.startMonMon) return true;
        else if (day < ef.startMonDay) return false;
        else if (day > ef.startMonDay) return true;
        else if (hour < ef.startMonHour) return false;
        else if (hour > ef.startMonHour) return true;
        else if (minute < ef.startMonMin) return false;
        else if (minute > ef.startMonMin) return true;
        else if (second < ef.startMonSec) return false;
        else return true;
    }

    /**
     * Mirror of afterStart against the stop stamp: the first differing field decides, and an event
     * exactly at the stop second still passes.
     */
    private boolean beforeStop(int year, int month, int day,
                               int hour, int minute, int second) {

        if (year > ef.stopMonYear) return false;
        else if (year < ef.stopMonYear) return true;
        else if (month > ef.stopMonMon) return false;
        else if (month < ef.stopMonMon) return true;
        else if (day > ef.stopMonDay) return false;
        else if (day < ef.stopMonDay) return true;
        else if (hour > ef.stopMonHour) return false;
        else if (hour < ef.stopMonHour) return true;
        else if (minute > ef.stopMonMin) return false;
        else if (minute < ef.stopMonMin) return true;
        else if (second > ef.stopMonSec) return false;
        else return true;
    }

    /**
     * Checks start <= event <= stop by narrowing one field at a time. A field outside the
     * start-to-stop span rejects at once. A field equal only to the start bound finishes with the
     * remaining start comparisons, and one equal only to the stop bound with the remaining stop
     * comparisons. A field equal to both bounds moves down to the next field, and a field strictly
     * between them falls to the closing else and passes. Example: same year and month, days 3 to
     * 5, event day 4 is accepted.
     */
    private boolean inRange(int year, int month, int day,
                            int hour, int minute, int second) {

        // If the start year is later than the stop year, every year fails one of these two tests,
        // so nothing matches.
        if ((year < ef.startMonYear) || (year > ef.stopMonYear)) return false;
        else if ((year == ef.startMonYear) && (year < ef.stopMonYear)) {

            if (month < ef.startMonMon) return false;
            else if (month > ef.startMonMon) return true;
            else if (day < ef.startMonDay) return false;
            else if (day > ef.startMonDay) return true;
            else if (hour < ef.startMonHour) return false;
            else if (hour > ef.startMonHour) return true;
            else if (minute < ef.startMonMin) return false;
            else if (minute > ef.startMonMin) return true;
            else if (second < ef.startMonSec) return false;
            else return true;
        } else if ((year == ef.stopMonYear) && (year > ef.startMonYear)) {

            if (month > ef.stopMonMon) return false;
            else if (month < ef.stopMonMon) return true;
            else if (day > ef.stopMonDay) return false;
            else if (day < ef.stopMonDay) return true;
            else if (hour > ef.stopMonHour) return false;
            else if (hour < ef.stopMonHour) return true;
            else if (minute > ef.stopMonMin) return false;
            else if (minute < ef.stopMonMin) return true;
            else if (second > ef.stopMonSec) return false;
            else return true;
        } else if ((year == ef.startMonYear) && (year == ef.stopMonYear)) {

            if ((month < ef.startMonMon) || (month > ef.stopMonMon)) return false;
            else if ((month == ef.startMonMon) && (month < ef.stopMonMon)) {

                if (day < ef.startMonDay) return false;
                else if (day > ef.startMonDay) return true;
                else if (hour < ef.startMonHour) return false;
                else if (hour > ef.startMonHour) return true;
                else if (minute < ef.startMonMin) return false;
                else if (minute > ef.startMonMin) return true;
                else if (second < ef.startMonSec) return false;
                else return true;
            } else if ((month == ef.stopMonMon) && (month > ef.startMonMon)) {

                if (day > ef.stopMonDay) return false;
                else if (day < ef.stopMonDay) return true;
                else if (hour > ef.stopMonHour) return false;
                else if (hour < ef.stopMonHour) return true;
                else if (minute > ef.stopMonMin) return false;
                else if (minute < ef.stopMonMin) return true;
                else if (second > ef.stopMonSec) return false;
                else return true;
            } else if ((month == ef.startMonMon) && (month == ef.stopMonMon)) {

                if ((day < ef.startMonDay) || (day > ef.stopMonDay)) return false;
                else if ((day == ef.startMonDay) && (day < ef.stopMonDay)) {

                    if (hour < ef.startMonHour) return false;
                    else if (hour > ef.startMonHour) return true;
                    else if (minute < ef.startMonMin) return false;
                    else if (minute > ef.startMonMin) return true;
                    else if (second < ef.startMonSec) return false;
                    else return true;
                } else if ((day == ef.stopMonDay) && (day > ef.startMonDay)) {

                    if (hour > ef.stopMonHour) return false;
                    else if (hour < ef.stopMonHour) return true;
                    else if (minute > ef.stopMonMin) return false;
                    else if (minute < ef.stopMonMin) return true;
                    else if (second > ef.stopMonSec) return false;
                    else return true;
                } else if ((day == ef.startMonDay) && (day == ef.stopMonDay)) {

                    if ((hour < ef.startMonHour) || (hour > ef.stopMonHour)) return false;
                    else if ((hour == ef.startMonHour) && (hour < ef.stopMonHour)) {

                        if (minute < ef.startMonMin) return false;
                        else if (minute > ef.startMonMin) return true;
                        else if (second < ef.startMonSec) return false;
                        else return true;
                    } else if ((hour == ef.stopMonHour) && (hour > ef.startMonHour)) {

                        if (minute > ef.stopMonMin) return false;
                        else if (minute < ef.stopMonMin) return true;
                        else if (second > ef.stopMonSec) return false;
                        else return true;
                    } else if ((hour == ef.startMonHour) && (hour == ef.stopMonHour)) {

                        if ((minute < ef.startMonMin) || (minute > ef.stopMonMin)) return false;
                        else if ((minute == ef.startMonMin) && (minute < ef.stopMonMin)) {

                            if (second < ef.startMonSec) return false;
                            else return true;
                        } else if ((minute == ef.stopMonMin) && (minute > ef.startMonMin)) {

                            if (second > ef.stopMonSec) return false;
                            else return true;
                        } else if ((minute == ef.startMonMin) && (minute == ef.stopMonMin)) {

                            // Start and stop share this minute, so only the seconds decide,
                            // inclusive at both ends.
                            if ((second < ef.startMonSec) || (second > ef.stopMonSec)) return false;
                            else return true;
                        } else return true;
                    } else return true;
                } else return true;
            } else return true;
        } else return true;
    }

    /**
     * Category 0 accepts any severity; otherwise the severity must equal ef.evtCategory.
     * ef.monInterval then chooses the time test. A category mismatch, or an interval outside 0 to
     * 3, reaches the final false.
     */
    private boolean matchesFilter(int year, int month, int day,
            int hour, int minute, int second, int severity) {

        if ((ef.evtCategory == 0) || (ef.evtCategory == severity)) {

            switch (ef.monInterval) {

                case 0: // All Events
                    return true;

                case 1: // After Date
                    return afterStart(year, month, day,
                            hour, minute, second);

                case 2: // Before Date
                    return beforeStop(year, month, day,
                            hour, minute, second);

                case 3: // In Range
                    return inRange(year, month, day,
                            hour, minute, second);
            }
        }

        return false;
    }

    /**
     * Applies the same trimming and filtering as updateData but appends matches to the caller's
     * vector without clearing it and leaves the table alone; the call still trims pastEvtVect, so
     * it changes this log's state.
     */
    void putVectTo(Vector vect) {

        int i, count = 0;

        // drop the oldest past events so that at most 1024 events remain in total
        int removeNum = ((pastEvtVect.size() - (1024 - evtVect.size())));
        if (removeNum > 0) {
            for (i = 0; i < removeNum; i++) pastEvtVect.removeElementAt(0);
        }

        // capture past events
        Enumeration em = pastEvtVect.elements();
        while (em.hasMoreElements()) {
            evt = (RaidEvent) (em.nextElement());
            dt = evt.getDateTime();
            if (matchesFilter(dt.getYear(), dt.getMonth(), dt.getDay(),
                    dt.getHour(), dt.getMinute(), dt.getSecond(), evt.getSeverity())) {
                vect.add(evt);
            }
        }

        // capture newly coming events
        em = evtVect.elements();
        while (em.hasMoreElements()) {
            evt = (RaidEvent) (em.nextElement());
            dt = evt.getDateTime();
            if (matchesFilter(dt.getYear(), dt.getMonth(), dt.getDay(),
                    dt.getHour(), dt.getMinute(), dt.getSecond(), evt.getSeverity())) {
                vect.add(evt);
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception, here a
        // ClassNotFoundException, leaves the method as it is while the caller sees T inferred as
        // an unchecked type.
        throw (T) thrown;
    }
}
