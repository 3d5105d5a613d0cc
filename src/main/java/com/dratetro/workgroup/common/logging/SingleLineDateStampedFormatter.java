package com.dratetro.workgroup.common.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * This is an implementation of the JDK log formatter that outputs 
 * as single line with a date stamp.
 */
public class SingleLineDateStampedFormatter extends Formatter {

    // One per formatter: SimpleDateFormat is not thread-safe, and a handler formats one record at a time.
    private SimpleDateFormat formatter = new SimpleDateFormat ("[yyyy/MM/dd HH:mm:ss]");
    
    /**
     * One line per record: "[date time] LEVEL - message". The stamp is taken at formatting time,
     * not from the record. The message is written without parameter substitution.
     */
    public String format(LogRecord logRecord) {
        Date d = new Date();
        StringWriter sw = new StringWriter();
        PrintWriter w = new PrintWriter(sw);

        w.write(formatter.format(d));
        w.write(" ");
        w.write(logRecord.getLevel().toString());
        w.write(" - ");
        w.write(logRecord.getMessage());
        Throwable t = logRecord.getThrown();
        if (t != null) {
            // A thrown exception's stack trace starts on the same line and continues over several
            // lines.
            w.write(" ");
            t.printStackTrace(w);
        }
        w.println();
        return sw.toString();
    }
}
