package form.report;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import lookup.StockCardDialog;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Loads the shipped schema and the rows below into the database inventory_test, points the
 * persistence unit at it, and finds the forms' components by name.
 */
public class ReportTestSupport {

    private static boolean loaded;

    // Bolt (I1, minimum 50): received 30 twenty days ago and 20 two days ago, withdrew 15 ten days
    // ago and 5 today, 2 of the 15 returned yesterday: End 32. White paint (I2, minimum 4):
    // received 10, withdrew 6 three days ago: End 4. Old nut (I3) is inactive with 1 in stock,
    // Brush (I4) has no movement, Washer (I5) is inactive with none. Receiving R3 (100 White paint
    // at 20) and withdrawal W4 (7 Bolts) are not approved, so no report counts them.
    private static final String DATA = ""
            + "INSERT INTO itemgroup VALUES ('G1', 'Hardware'), ('G2', 'Paint');"
            + "INSERT INTO item VALUES ('I1', 'G1', 'Bolt', '08 x (010)', 'pc', 50, 2.5, 'A'),"
            + " ('I2', 'G2', 'White paint', '1 gal', 'can', 4, 10, 'A'), ('I3', 'G1', 'Old nut', '', 'pc', 0, 1, 'I'),"
            + " ('I4', 'G2', 'Brush', '', 'pc', 0, 3, 'A'), ('I5', 'G1', 'Washer', '', 'pc', 0, 1, 'I');"
            + "INSERT INTO receivingsummary VALUES ('R1', CURDATE() - INTERVAL 20 DAY, 'A'), ('R2', CURDATE() - INTERVAL 2 DAY, 'A'),"
            + " ('R3', CURDATE() - INTERVAL 1 DAY, 'P');"
            + "INSERT INTO receiving VALUES (1, 'R1', 'I1', 30, 4, 120), (2, 'R1', 'I2', 10, 9, 90), (3, 'R1', 'I3', 1, 1, 1), (4, 'R2', 'I1', 20, 5, 100),"
            + " (5, 'R3', 'I2', 100, 20, 2000);"
            + "INSERT INTO withdrawalsummary VALUES ('W1', CURDATE() - INTERVAL 10 DAY, 'A'), ('W2', CURDATE(), 'A'), ('W3', CURDATE() - INTERVAL 3 DAY, 'A'),"
            + " ('W4', CURDATE(), 'P');"
            + "INSERT INTO withdrawal VALUES (1, 'W1', 'I1', 15), (2, 'W2', 'I1', 5), (3, 'W3', 'I2', 6), (4, 'W4', 'I1', 7);"
            + "INSERT INTO withdrawalreturn VALUES ('T1', CURDATE() - INTERVAL 1 DAY);"
            + "INSERT INTO withdrawalreturndetail VALUES ('T1', 1, 2);"
            + "INSERT INTO userrights VALUES ('boss', 'Item - View Cost');";

    public static synchronized void loadDatabase() throws Exception {
        if(loaded) {
            return;
        }
        Path main = Paths.get("src/main/resources/META-INF/persistence.xml");
        Path test = Paths.get("target/test-classes/META-INF/test-persistence.xml");
        Files.createDirectories(test.getParent());
        Files.writeString(test, Files.readString(main).replace("/inventory\"", "/inventory_test\""));
        System.setProperty("eclipselink.persistencexml", "META-INF/test-persistence.xml");
        try(Connection connection = DriverManager.getConnection("jdbc:mariadb://localhost:3306/?allowMultiQueries=true", "root", "")) {
            connection.createStatement().execute("DROP DATABASE IF EXISTS inventory_test; CREATE DATABASE inventory_test; USE inventory_test;"
                    + Files.readString(Paths.get("src/main/resources/schema.sql")) + DATA);
        }
        loaded = true;
    }

    public static <T> T onEdt(Callable<T> callable) throws Exception {
        List<T> result = new ArrayList<T>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(callable.call());
            }
            catch(Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get(0);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container container, String name) {
        for(Component component : container.getComponents()) {
            if(name.equals(component.getName())) {
                return (T)component;
            }
            if(component instanceof Container) {
                T found = find((Container)component, name);
                if(found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Shows the form, selects the row and clicks View Stock Card; returns the modal dialog that it
     * opens.
     */
    public static StockCardDialog openStockCard(BaseReport form, int row) throws Exception {
        onEdt(() -> {
            form.setVisible(true);
            return null;
        });
        SwingUtilities.invokeLater(() -> {
            ((JTable)find(form, "resultTable")).changeSelection(row, 2, false, false);
            ((JButton)find(form, "viewStockCardButton")).doClick();
        });
        for(int i = 0; i < 100; i++) {
            for(Window window : Window.getWindows()) {
                if(window instanceof StockCardDialog && window.isVisible()) {
                    return (StockCardDialog)window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No stock card opened");
    }

    public static void filter(BaseReport form, String text) throws Exception {
        onEdt(() -> {
            ((JTextField)find(form, "filterField")).setText(text);
            ((JButton)find(form, "filterButton")).doClick();
            return null;
        });
    }

    /**
     * The shown values of one column.
     */
    public static List<Object> column(JTable table, int column) {
        List<Object> values = new ArrayList<Object>();
        for(int i = 0; i < table.getRowCount(); i++) {
            values.add(table.getValueAt(i, column));
        }
        return values;
    }
}
