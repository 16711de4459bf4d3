/*
 * Tests the Inventory report form against a test database loaded once for the class. Each test
 * signs in as clerk or boss, opens a new form, and reads its resultTable. The checks cover the
 * listed rows and their Beg, In, Out and End numbers, the cost columns, the group lookup, the
 * filter, copy, the below-minimum colour, printing and the stock card. tearDown disposes each form
 * afterwards.
 */
package form.report;

import static form.report.ReportTestSupport.*;
import static org.junit.Assert.*;

import common.LoginInfo;
import control.ResultSetTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class InventoryTest {

    private Inventory form;
    private ResultSetTable table;

    @BeforeClass
    public static void setUpDatabase() throws Exception {
        loadDatabase();
    }

    private void open(String userName) throws Exception {
        // LoginInfo keeps the rights in a static set, so signing in before the form is built
        // decides which columns it gets, as costColumnsFollowTheRight checks.
        LoginInfo.signIn(userName);
        form = onEdt(() -> new Inventory());
        table = find(form, "resultTable");
    }

    @After
    public void tearDown() throws Exception {
        onEdt(() -> {
            form.dispose();
            return null;
        });
    }

    @Test
    public void listsBegInOutEndSinceTheDateAndBelowMinimum() throws Exception {
        open("clerk");
        // Order: Group, Description; the inactive Old nut is listed while in stock, Washer is not.
        assertEquals(Arrays.asList("I1", "I3", "I4", "I2"), column(table, 1));
        // For Bolt, 15 at the start plus 22 in and less 5 out gives an End of 32. That sits under
        // its Minimum of 50, so Bolt is below minimum.
        assertEquals(Arrays.asList("Hardware", "I1", "Bolt", "8 x (10)", 15.0, 22.0, 5.0, 32.0, "pc", 50.0), row(0).subList(0, 10));

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -30);
        onEdt(() -> {
            ((com.toedter.calendar.JDateChooser)find(form, "dateField")).setDate(cal.getTime());
            return null;
        });
        // A date 30 days back comes before every Bolt movement, so Beg is 0. In is 30 + 20 + 2 =
        // 52, Out is 15 + 5 = 20, and End is still 52 - 20 = 32.
        assertEquals(Arrays.asList(0.0, 52.0, 20.0, 32.0), row(0).subList(4, 8));
        // With the date cleared, In and Out count every movement.
        onEdt(() -> {
            ((com.toedter.calendar.JDateChooser)find(form, "dateField")).setDate(null);
            return null;
        });
        assertEquals(Arrays.asList(0.0, 52.0, 20.0, 32.0), row(0).subList(4, 8));

        // White paint's End equals its Minimum, so only Bolt is below.
        onEdt(() -> {
            ((JRadioButton)find(form, "belowMinimumField")).doClick();
            return null;
        });
        // Only Bolt is left, since its End of 32 is under its Minimum of 50.
        assertEquals(Arrays.asList("I1"), column(table, 1));
        onEdt(() -> {
            ((JRadioButton)find(form, "allField")).doClick();
            return null;
        });
        assertEquals(4, table.getRowCount());
    }

    @Test
    public void costColumnsFollowTheRight() throws Exception {
        open("boss");
        assertEquals("Latest", table.getColumnName(11));
        // Bolt's End 32: the newest receiving, 20 for 100, then 12 at 4: 148 / 32.
        assertEquals(4.625, (Double)table.getValueAt(0, 10), 1e-9);
        // White paint's End 4 at 9 from R1, not at 20 from the unapproved R3.
        assertEquals(9.0, (Double)table.getValueAt(3, 10), 1e-9);
        // Brush's End is 0.
        assertNull(table.getValueAt(2, 10));
        // The @After method then disposes the clerk's form opened below.
        tearDown();

        open("clerk");
        // Without the cost right the Latest column is absent, and index 10 is the last column,
        // Actual, which is empty.
        assertEquals(11, table.getColumnCount());
        assertNull(table.getValueAt(0, 10));
    }

    @Test
    public void groupLookupLimitsTheList() throws Exception {
        open("clerk");
        JTextField code = find(find(form, "itemGroupCodeField"), "codeField");
        onEdt(() -> {
            // postActionEvent acts as Enter does, which runs the lookup's code search and fires
            // its "entity" change.
            code.setText("G2");
            code.postActionEvent();
            return null;
        });
        assertEquals(Arrays.asList("Paint", "Paint"), column(table, 0));
        onEdt(() -> {
            // An unknown code leaves the lookup with no entity, and the list goes back to all four
            // rows.
            code.setText("XX");
            code.postActionEvent();
            return null;
        });
        assertEquals(4, table.getRowCount());
    }

    @Test
    public void filterCopyAndBelowMinimumColour() throws Exception {
        open("clerk");
        // The filter ignores case, so "white" keeps only the row with "White paint".
        filter(form, "white");
        assertEquals(Arrays.asList("I2"), column(table, 1));
        onEdt(() -> {
            ((JButton)find(form, "copyButton")).doClick();
            return null;
        });
        String copied = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        // The first line holds the column names; Actual is null, so the line ends in a tab and a
        // newline.
        assertEquals("Group\tCode\tDescription\tSpecs\tBeg\tIn\tOut\tEnd\tUnit\tMinimum\tActual\n"
                + "Paint\tI2\tWhite paint\t1 gal\t10.0\t0.0\t6.0\t4.0\tcan\t4.0\t\n", copied);
        // A reload while filtered still works out Beg of the hidden rows.
        onEdt(() -> {
            ((JRadioButton)find(form, "allField")).doClick();
            return null;
        });
        // With the filter cleared, all four rows show again.
        filter(form, "");
        assertEquals(4, table.getRowCount());
        assertEquals(15.0, table.getValueAt(0, 4));

        // Bolt's End of 32 is under its Minimum of 50; White paint's End of 4 equals its Minimum,
        // and equal is not below.
        assertEquals(Color.RED, endCell(0).getForeground());
        assertNotEquals(Color.RED, endCell(3).getForeground());
    }

    @Test
    public void printHoldsTheShownRows() throws Exception {
        open("clerk");
        // "hardware" matches the Hardware group, case aside, which keeps I1 and I3 and drops I2.
        filter(form, "hardware");
        onEdt(() -> {
            ((JButton)find(form, "printButton")).doClick();
            return null;
        });
        List<String> texts = new ArrayList<String>();
        // The test fills the report again from the same filtered model so it can read the texts.
        // The cast to JRPrintText holds because the design has only static texts and text fields.
        for(JRPrintPage page : report.ReportLoader.fillReport("Inventory", table.getFilteredModel()).getPages()) {
            for(JRPrintElement element : page.getElements()) {
                texts.add(((JRPrintText)element).getFullText());
            }
        }
        assertTrue(texts.containsAll(Arrays.asList("Inventory", "Code", "I1", "I3")));
        assertFalse(texts.contains("I2"));
        boolean viewerShown = false;
        // The print button opened a JasperViewer, which is disposed here so it doesn't outlive the
        // test.
        for(Window window : Window.getWindows()) {
            if(window instanceof JasperViewer && window.isVisible()) {
                viewerShown = true;
                window.dispose();
            }
        }
        assertTrue(viewerShown);
    }

    @Test
    public void stockCardListsMovementsWithBalance() throws Exception {
        open("clerk");
        // Row 0 is Bolt, the first row in the list.
        lookup.StockCardDialog dialog = openStockCard(form, 0);
        JTable card = find(dialog, "cardTable");
        assertEquals(Arrays.asList("R1", "W1", "R2", "T1", "W2"), column(card, 1));
        // The running balance goes 30, 30 - 15 = 15, 15 + 20 = 35, 35 + 2 = 37, 37 - 5 = 32.
        assertEquals(Arrays.asList(30.0, 15.0, 35.0, 37.0, 32.0), column(card, 4));
        onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }

    /**
     * Reads through the table's view indices, so a sorted or filtered table gives its shown row.
     */
    private List<Object> row(int row) {
        List<Object> values = new ArrayList<Object>();
        for(int i = 0; i < table.getColumnCount(); i++) {
            values.add(table.getValueAt(row, i));
        }
        return values;
    }

    private Component endCell(int row) throws Exception {
        // prepareRenderer applies column 7's renderer (End) to that cell, so the returned
        // component carries the foreground the painted cell would have.
        return onEdt(() -> table.prepareRenderer(table.getCellRenderer(row, 7), row, 7));
    }
}
