/*
 * Shows, in a modal dialog, the stock card of the item code it was built with; the site code
 * appears only in the title. The caller supplies the entity manager and must call loadData before
 * showing the dialog, since the table starts empty. loadData merges receivings, withdrawals and
 * returns in one native query and adds a running balance row by row.
 */
package lookup;

import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.table.DefaultTableModel;

/**
 * The stock card of an item: its receivings, withdrawals and returns in date order, with a
 * running balance.
 */
public class StockCardDialog extends javax.swing.JDialog {

    private String itemCode;
    private EntityManager entityManager;

    public StockCardDialog(java.awt.Frame parent, String siteCode, String itemCode, EntityManager entityManager) {
        // Being modal, setVisible(true) blocks until the dialog is closed.
        super(parent, "Stock Card - " + itemCode + " - Site " + siteCode, true);
        this.itemCode = itemCode;
        this.entityManager = entityManager;
        initComponents();
    }

    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        cardTable = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        cardTable.setName("cardTable"); // NOI18N
        jScrollPane1.setViewportView(cardTable);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        setSize(600, 400);
    }

    /**
     * Lists the item's movements. The balance counts them as Inventory's End does.
     */
    public void loadData() {
        // The three selects each give a date, a document number, an In quantity and an Out
        // quantity. Receivings and withdrawals count only when their summary's Status is 'A'.
        // Returns take their ItemCode from the joined withdrawal, and the LEFT JOIN keeps a return
        // detail that has no return header. ORDER BY 1, 2 sorts by date, then by document number,
        // and each of the three "?" is bound to the same item code.
        List<Object[]> list = entityManager.createNativeQuery(
                "  SELECT ActualReceivedDate, receiving.ReceivingNo, ReceivedQuantity, 0 FROM receiving "
                + " JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = ? AND receivingsummary.Status = 'A' "
                + " UNION ALL SELECT DeliveryDate, withdrawal.WithdrawalNo, 0, ReleasedQuantity FROM withdrawal "
                + " JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE ItemCode = ? AND withdrawalsummary.Status = 'A' "
                + " UNION ALL SELECT ReturnDate, withdrawalreturndetail.ReturnNo, Quantity, 0 FROM withdrawalreturndetail "
                + " JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID "
                + " LEFT JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = ? "
                + " ORDER BY 1, 2")
                .setParameter(1, itemCode).setParameter(2, itemCode).setParameter(3, itemCode).getResultList();
        DefaultTableModel model = new DefaultTableModel(new String[] {"Date", "No", "In", "Out", "Balance"}, 0);
        double balance = 0;
        for(Object[] row : list) {
            // The cells are cast to Number because the driver decides their numeric type. For Bolt
            // the rows R1 +30, W1 -15, R2 +20, T1 +2 and W2 -5 give balances of 30, 15, 35, 37 and
            // 32.
            balance += ((Number)row[2]).doubleValue() - ((Number)row[3]).doubleValue();
            model.addRow(new Object[] {row[0], row[1], row[2], row[3], balance});
        }
        cardTable.setModel(model);
    }

    private javax.swing.JTable cardTable;
    private javax.swing.JScrollPane jScrollPane1;
}
