/*
 * Checks that a record becomes one line stamped with date and time, then level and message. A
 * thrown exception follows the message on that line, with its stack frames below it.
 */
package com.dratetro.workgroup.common.logging;

import static org.junit.Assert.assertTrue;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class SingleLineDateStampedFormatterTest
{
    @Test
    public void formatsOneStampedLineThenAnyStackTrace()
    {
        SingleLineDateStampedFormatter formatter = new SingleLineDateStampedFormatter();
        String line = formatter.format(new LogRecord(Level.INFO, "hello"));
        // \R accepts any line separator, so the check holds on every platform.
        assertTrue(line, line.matches("\\[\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}\\] INFO - hello\\R"));

        LogRecord failure = new LogRecord(Level.SEVERE, "failed");
        failure.setThrown(new IllegalStateException("boom"));
        String text = formatter.format(failure);
        // (?s) lets .* run across the remaining stack lines.
        assertTrue(text, text.matches("(?s)\\[[^]]+\\] SEVERE - failed java.lang.IllegalStateException: boom\\R\\tat .*"));
    }
}
