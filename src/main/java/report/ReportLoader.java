/*
 * Builds a JasperReports design in code on every call, compiles it and fills it from a Swing
 * TableModel. The title band holds the title, the column header holds the model's column names,
 * and the detail band has one text field per column. fillReport returns the filled print without
 * showing it, and the two show methods pass that print to the viewer.
 */
package report;

import java.util.HashMap;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Prints the reports' rows: one design, titled after the form, with a column for each of the
 * model's columns.
 */
public class ReportLoader {

    public static void showInventoryReport(TableModel model) throws JRException {
        // false keeps the JVM running when the viewer is closed.
        JasperViewer.viewReport(fillReport("Inventory", model), false);
    }

    public static void showItemMovementReport(TableModel model) throws JRException {
        JasperViewer.viewReport(fillReport("Item Movement", model), false);
    }

    public static JasperPrint fillReport(String title, TableModel model) throws JRException {
        JasperDesign design = new JasperDesign();
        // Spaces are dropped from the name, so "Item Movement" becomes "ItemMovement".
        design.setName(title.replace(" ", ""));
        // The page is 842 by 595 points in landscape; after the 20-point margins on each side, 842
        // - 40 = 802 is left for the column.
        design.setPageWidth(842);
        design.setPageHeight(595);
        design.setOrientation(net.sf.jasperreports.engine.type.OrientationEnum.LANDSCAPE);
        design.setLeftMargin(20);
        design.setRightMargin(20);
        design.setTopMargin(20);
        design.setBottomMargin(20);
        design.setColumnWidth(802);

        JRDesignBand titleBand = new JRDesignBand();
        titleBand.setHeight(30);
        titleBand.addElement(staticText(title, 0, 802, 30));
        design.setTitle(titleBand);

        JRDesignBand headerBand = new JRDesignBand();
        headerBand.setHeight(20);
        JRDesignBand detailBand = new JRDesignBand();
        detailBand.setHeight(20);
        // The width is found by integer division, so 11 columns are 72 points each, which uses 792
        // points and leaves 10 blank at the right. A model with no columns throws
        // ArithmeticException here.
        int width = 802 / model.getColumnCount();
        for(int i = 0; i < model.getColumnCount(); i++) {
            JRDesignField field = new JRDesignField();
            // Each field is named after its column, which lets JRTableModelDataSource find the
            // column by name; the $F{...} expression below uses the same name.
            field.setName(model.getColumnName(i));
            // Object as the value class lets any cell type print through its string form.
            field.setValueClass(Object.class);
            design.addField(field);

            headerBand.addElement(staticText(model.getColumnName(i), i * width, width, 20));

            JRDesignTextField textField = new JRDesignTextField();
            textField.setX(i * width);
            textField.setWidth(width);
            textField.setHeight(20);
            // An empty cell prints as blank instead of "null".
            textField.setBlankWhenNull(true);
            textField.setExpression(new JRDesignExpression("$F{" + model.getColumnName(i) + "}"));
            detailBand.addElement(textField);
        }
        design.setColumnHeader(headerBand);
        ((JRDesignSection)design.getDetailSection()).addBand(detailBand);

        // The report takes no parameters, so the map stays empty.
        return JasperFillManager.fillReport(JasperCompileManager.compileReport(design), new HashMap<String, Object>(), new JRTableModelDataSource(model));
    }

    /**
     * This makes a label of the given text at x on a band, with the band's top at y 0.
     */
    private static JRDesignStaticText staticText(String text, int x, int width, int height) {
        JRDesignStaticText staticText = new JRDesignStaticText();
        staticText.setText(text);
        staticText.setX(x);
        staticText.setWidth(width);
        staticText.setHeight(height);
        return staticText;
    }
}
