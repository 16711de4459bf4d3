/*
 * Runs the whole start through MainForm.main, signed in as boss. The test then clicks both Reports
 * menu items and checks that an Inventory frame and an Item Movement frame are visible. Every
 * visible frame is disposed at the end so later tests don't see them.
 */
package form;

import static form.report.ReportTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Frame;

import org.junit.Test;

public class MainFormTest {

    @Test
    public void reportsMenuOpensBothReports() throws Exception {
        loadDatabase();
        MainForm.main(new String[] {"boss"});
        onEdt(() -> {
            MainForm main = null;
            // Earlier tests may have left MainForm frames behind, so the last visible one is used.
            for(Frame frame : Frame.getFrames()) {
                if(frame instanceof MainForm && frame.isVisible()) {
                    main = (MainForm)frame;
                }
            }
            // Item 0 opens Inventory and item 1 opens Item Movement, in the order the menu was
            // built.
            main.getJMenuBar().getMenu(0).getItem(0).doClick();
            main.getJMenuBar().getMenu(0).getItem(1).doClick();
            return null;
        });
        boolean inventory = false, itemMovement = false;
        for(Frame frame : Frame.getFrames()) {
            if(frame.isVisible() && frame instanceof form.report.Inventory) {
                inventory = true;
                // The start signed boss in, who holds the cost right.
                assertEquals("Latest", ((javax.swing.JTable)find(frame, "resultTable")).getColumnName(11));
            }
            itemMovement |= frame.isVisible() && frame instanceof form.report.ItemMovement;
            if(frame.isVisible()) {
                // dispose doesn't go through EXIT_ON_CLOSE, so disposing the main window doesn't
                // end the test run.
                frame.dispose();
            }
        }
        assertTrue(inventory && itemMovement);
    }
}
