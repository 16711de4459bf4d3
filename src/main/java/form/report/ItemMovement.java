/*
 * Shows a report of active items with their group, description, cleaned specs, current inventory,
 * average daily release since a chosen beginning date, and days since their last approved
 * delivery. The constructor hands the table, entity manager and filter controls to BaseReport. It
 * also registers one listener on the group lookup and the date chooser, so that changing either
 * reruns loadData. loadData builds one SQL string whose placeholders are filled in order from a
 * parameter list, and loads the result into the table. The radio buttons also reload, Print passes
 * the table's filtered model to ReportLoader, and a double-click or the button opens a stock card
 * for the selected row's item.
 */
package form.report;

import control.ResultSetTable;

import entity.Itemgroup;
import entity.Site;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JOptionPane;

import lookup.BaseLookup;
import lookup.StockCardDialog;

import report.ReportLoader;

/**
 * Form that generates the Item Movement Report
 * 
 */
public class ItemMovement extends BaseReport {

    int totalColIndex = -1;
    
    /**
     * Creates new form ItemMovement
     */
    public ItemMovement() {
        // initComponents must run first, because the fields handed to the base class below are
        // null until it creates them.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);
        setBaseFilterField(filterField);

        PropertyChangeListener pcs;
        // One listener serves both fields and reacts only to the "entity" and "date" property
        // names, so other property changes on these components do not trigger a query.
        pcs = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("entity") || evt.getPropertyName().equals("date")) {
                    loadData();
                }
            }
        };
        itemGroupCodeField.addPropertyChangeListener(pcs);
        dateField.addPropertyChangeListener(pcs);
        setFieldProperties(dateField);
        // The default beginning date is seven days before now, keeping the current time of day;
        // for example, on the 15th it starts on the 8th.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -7);
        dateField.setDate(cal.getTime());
              
        // Loads the table once with the default date and no group selected.
        loadData();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Outside design time, each form opens its own EntityManager from the persistence unit
        // "PU"; it is used by the base report and by the stock card dialog.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        buttonGroup = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new ResultSetTable();
        copyButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        filterField = new javax.swing.JTextField();
        filterButton = new javax.swing.JButton();
        viewStockCardButton = new javax.swing.JButton();
        itemGroupCodeField = new lookup.BaseLookup();
        jLabel3 = new javax.swing.JLabel();
        allField = new javax.swing.JRadioButton();
        belowMinimumField = new javax.swing.JRadioButton();
        dateField = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The model starts with no columns; loadData replaces its contents with the query's
        // columns, and the row sorter lets users re-sort them.
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{}));
        resultTable.setColumnSelectionAllowed(false);
        resultTable.setName("resultTable"); // NOI18N
        resultTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                resultTableMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(resultTable);

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        viewStockCardButton.setMnemonic('V');
        viewStockCardButton.setText("View Stock Card");
        viewStockCardButton.setName("viewStockCardButton"); // NOI18N
        viewStockCardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewStockCardButtonActionPerformed(evt);
            }
        });

        itemGroupCodeField.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        jLabel3.setText("Group:");
        jLabel3.setName("jLabel3"); // NOI18N

        // Both radio buttons share one ButtonGroup, so exactly one is selected; All starts
        // selected, which leaves out the Below Minimum condition.
        buttonGroup.add(allField);
        allField.setSelected(true);
        allField.setText("All");
        allField.setName("allField"); // NOI18N
        allField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                allFieldActionPerformed(evt);
            }
        });

        buttonGroup.add(belowMinimumField);
        belowMinimumField.setText("Below Minimum");
        belowMinimumField.setName("belowMinimumField"); // NOI18N
        belowMinimumField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                belowMinimumFieldActionPerformed(evt);
            }
        });

        dateField.setDateFormatString(dateFormat);
        dateField.setName("dateField"); // NOI18N

        jLabel1.setText("Beginning:");
        jLabel1.setName("jLabel1"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(dateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(itemGroupCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE))
                        .addGap(45, 45, 45)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(allField)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(belowMinimumField)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 461, Short.MAX_VALUE)
                                .addComponent(copyButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printButton))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(filterField)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(filterButton))))
                    .addComponent(viewStockCardButton))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(copyButton)
                        .addComponent(printButton)
                        .addComponent(allField)
                        .addComponent(belowMinimumField))
                    .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(itemGroupCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(dateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(filterField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(filterButton))
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(viewStockCardButton)
                .addContainerGap())
        );

        // Linking sizes gives each label the same height as the field beside it, so the pairs line
        // up vertically.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {itemGroupCodeField, jLabel3});

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {dateField, jLabel1});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // Any exception from building or showing the report is reported to the user as a message
        // dialog instead of propagating out of the event handler.
        try {
            ReportLoader.showItemMovementReport(resultTable.getFilteredModel());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    private void viewStockCardButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_viewStockCardButtonActionPerformed
        // Does nothing when no row is selected.
        if (resultTable.getSelectedRow() != -1) {
            // Column 0 holds the Item Code because it is the first column the query selects.
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();
            // The stock card is always opened for the site stored under the fixed key "01",
            // whatever row is chosen.
            String siteCode = entityManager.find(Site.class, "01").getSiteCode();
            StockCardDialog dialog = new lookup.StockCardDialog(this, siteCode, itemCode, entityManager);
            Point p = viewStockCardButton.getLocationOnScreen();
            // Puts the dialog's bottom edge 5 pixels above the button; for example, a button at
            // y=600 and a 300-pixel dialog give y=295.
            p.move(p.x, p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            // Data is loaded before the dialog is shown, so it first appears filled.
            dialog.loadData();
            dialog.setVisible(true);
        }
    }//GEN-LAST:event_viewStockCardButtonActionPerformed

    private void resultTableMouseClicked(MouseEvent evt) {//GEN-FIRST:event_resultTableMouseClicked
        // Only a double-click opens the stock card; the first click of the pair has already
        // selected the row that the handler reads.
        if (evt.getClickCount() == 2) {
            // Passing null is allowed because the handler never reads its event argument.
            viewStockCardButtonActionPerformed(null);
        }
    }//GEN-LAST:event_resultTableMouseClicked

    /**
     * Switching the radio buttons reloads the data, since Below Minimum changes the WHERE clause
     * of the query.
     */
    private void allFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_allFieldActionPerformed
        loadData();
    }//GEN-LAST:event_allFieldActionPerformed

    private void belowMinimumFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_belowMinimumFieldActionPerformed
        loadData();
    }//GEN-LAST:event_belowMinimumFieldActionPerformed

    private void refreshTotal() {
    }
    
    @Override
    protected void performFilter(ActionEvent evt) { 
        // The base class filters the table first, then refreshTotal runs on the filtered rows.
        super.performFilter(evt);
        refreshTotal();
    }
    
    /**
     * Loads all necessary data
     */
    private void loadData() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        StringBuilder sb = new StringBuilder();
        
                // The quoted aliases become the table's column headers, and ReportLoader receives
                // the same columns through the filtered model.
                sb.append("  Select ItemCode 'Item Code' ");
                sb.append("   ,ItemGroupDesc 'Item Group' ");
                sb.append("   ,ItemDesc 'Item Description' ");
                // Specs strips zeros that come before a decimal point: " 0" becomes " ", "(0"
                // becomes "(", and leading zeros are trimmed. For example, "0.5 x (0.25)" becomes
                // ".5 x (.25)".
                sb.append("   ,TRIM(LEADING '0' FROM REPLACE(REPLACE(ItemSpecs, ' 0', ' '), '(0', '(')) 'Specs'");
                // Current Inventory is received minus released, both approved, plus returned. For
                // example, 100 received, 30 released and 5 returned gives 75. Each IFNULL turns a
                // missing sum into 0 so that one empty subquery does not make the whole total NULL.
                sb.append("   ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND receivingsummary.Status = 'A'), 0) ");
                sb.append("   -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE ItemCode = item.ItemCode AND withdrawalsummary.Status = 'A'), 0) ");
                sb.append("   +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID WHERE ItemCode = item.ItemCode), 0) 'Current Inventory'  ");
                // This sums only quantities on summaries with status 'A' delivered from the
                // beginning date on, over the days from that date to today. Items with no such
                // delivery show 0, and all show none while the date is cleared.
                sb.append("   ,IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE withdrawal.ItemCode = item.ItemCode  AND withdrawalsummary.status = 'A' AND DeliveryDate >= ? ), 0) / (DATEDIFF(CURDATE(), ?) + 1) ' Daily Average Sales'  ");
                // Number of Days is the number of days from the latest approved delivery to today;
                // for example, a delivery ten days ago gives 10. Items never delivered get NULL,
                // which IFNULL turns into 0, the same value as an item delivered today.
                sb.append("   ,ifnull((SELECT DATEDIFF(curdate(),max(withdrawalsummary.DeliveryDate)) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
                sb.append("   WHERE withdrawal.ItemCode = item.ItemCode  AND withdrawalsummary.status = 'A' ),0)'Number of Days'");
                // The inner join leaves out items whose group code has no matching itemgroup row,
                // and only items with status 'A' are listed.
                sb.append("  From item");
                sb.append("  JOIN itemgroup ON  itemgroup.ItemGroupCode = item.ItemGroupCode");
                sb.append("  Where item.Status = 'A'");
                // The chooser's value is converted to java.sql.Date for binding. When the field is
                // cleared, null is bound instead.
                Date beginning = dateField.getDate() == null ? null : new Date(dateField.getDate().getTime());
                // The two copies of the date fill the two placeholders in the Daily Average
                // column, which come before any placeholder in the WHERE clause, so the list order
                // must match their positions. The ArrayList wrapper is needed because the
                // fixed-size list from Arrays.asList would throw on the add below.
                List<Object> parameters = new ArrayList<Object>(Arrays.asList(beginning, beginning));
                // When a group is chosen, its code becomes the third parameter, matching the
                // placeholder appended here.
                if (itemGroupCodeField.getEntity() != null) {
                    sb.append("   AND itemgroup.ItemGroupCode = ? ");
                    parameters.add(((Itemgroup)itemGroupCodeField.getEntity()).getItemGroupCode());
                }
                // As in Inventory, Below Minimum keeps items whose Current Inventory is at least
                // 0.01 under Minimum.
                if (belowMinimumField.isSelected()) {
                    // The inventory expression is written out again because a column alias from
                    // the select list cannot be used in a WHERE clause.
                    sb.append("   AND Minimum - (IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND receivingsummary.Status = 'A'), 0) ");
                    sb.append("   -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE ItemCode = item.ItemCode AND withdrawalsummary.Status = 'A'), 0) ");
                    sb.append("   +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID WHERE ItemCode = item.ItemCode), 0)) >= 0.01 ");
                }
                // Sorts by the seventh column, Number of Days, ascending, so items delivered most
                // recently come first, together with the never-delivered items that show 0.
                sb.append("   order by 7 Asc ");
        // Writes the full query text to standard output each time data is loaded.
        System.out.println(sb.toString());
        
        // The parameters are passed as an array and bound to the placeholders in list order; the
        // table then replaces its columns and rows with the result.
        resultTable.loadResultSet(getResultSet(sb.toString(), parameters.toArray()));
    }

    @Override
    protected void formLoad() {
        // Runs the base class's form loading first, then reloads the data with the current date,
        // group and radio selection.
        super.formLoad();
 
        loadData();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButton allField;
    private javax.swing.JRadioButton belowMinimumField;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JButton copyButton;
    private com.toedter.calendar.JDateChooser dateField;
    /**
     * Shared with the base report through setBaseEntityManager and passed to each StockCardDialog;
     * it stays null at design time.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private javax.swing.JTextField filterField;
    private lookup.BaseLookup itemGroupCodeField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton printButton;
    private control.ResultSetTable resultTable;
    private javax.swing.JButton viewStockCardButton;
    // End of variables declaration//GEN-END:variables
}
