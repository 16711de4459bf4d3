package form.report;

import static form.report.ReportTestSupport.*;
import static org.junit.Assert.*;

import control.ResultSetTable;

import java.util.Arrays;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.StockCardDialog;

import org.junit.BeforeClass;
import org.junit.Test;

public class ItemMovementTest {

    @BeforeClass
    public static void setUpDatabase() throws Exception {
        loadDatabase();
    }

    @Test
    public void listsActiveItemsByDaysAndOpensTheirStockCard() throws Exception {
        ItemMovement form = onEdt(() -> new ItemMovement());
        ResultSetTable table = find(form, "resultTable");
        // Bolt went out today, Brush never, White paint three days ago; the daily average runs over
        // the 8 days from the beginning date, seven days ago, to today.
        assertEquals("I2", table.getValueAt(2, 0));
        assertEquals(Arrays.asList(4.0, 0.75, 3), Arrays.asList(table.getValueAt(2, 4), table.getValueAt(2, 5), table.getValueAt(2, 6)));
        int bolt = column(table, 0).indexOf("I1");
        assertEquals(Arrays.asList(32.0, 0.625, 0), Arrays.asList(table.getValueAt(bolt, 4), table.getValueAt(bolt, 5), table.getValueAt(bolt, 6)));

        // The group and Below Minimum limit the rows.
        JTextField code = find(find(form, "itemGroupCodeField"), "codeField");
        onEdt(() -> {
            code.setText("G2");
            code.postActionEvent();
            return null;
        });
        assertEquals(Arrays.asList("I4", "I2"), column(table, 0));
        onEdt(() -> {
            code.setText("");
            code.postActionEvent();
            ((JRadioButton)find(form, "belowMinimumField")).doClick();
            return null;
        });
        assertEquals(Arrays.asList("I1"), column(table, 0));
        onEdt(() -> {
            ((JRadioButton)find(form, "allField")).doClick();
            return null;
        });

        // Opening the window reloads all rows; the filter then works on the new ones.
        filter(form, "white");
        assertEquals(1, table.getRowCount());
        onEdt(() -> {
            form.setVisible(true);
            return null;
        });
        filter(form, "white");
        assertEquals(1, table.getRowCount());

        StockCardDialog dialog = openStockCard(form, 0);
        assertTrue(dialog.getTitle().contains("I2"));
        JTable card = find(dialog, "cardTable");
        assertEquals(Arrays.asList("R1", "W3"), column(card, 1));
        assertEquals(Arrays.asList(10.0, 4.0), column(card, 4));
        onEdt(() -> {
            dialog.dispose();
            form.dispose();
            return null;
        });
    }
}
