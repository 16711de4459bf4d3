/*
 * Starts the application and holds its main window. main signs the user in from the first argument
 * and only then builds the window on the Swing event thread. The Reports menu has two items, and
 * each click opens a new report frame. Closing this window ends the program, while report frames
 * dispose only themselves.
 */
package form;

/**
 * The main window. Its Reports menu opens the report forms.
 */
public class MainForm extends javax.swing.JFrame {

    public MainForm() {
        initComponents();
    }

    private void initComponents() {

        menuBar = new javax.swing.JMenuBar();
        reportsMenu = new javax.swing.JMenu();
        inventoryMenuItem = new javax.swing.JMenuItem();
        itemMovementMenuItem = new javax.swing.JMenuItem();

        // EXIT_ON_CLOSE acts when the user closes the window; a plain dispose() does not end the
        // program.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Inventory");

        reportsMenu.setText("Reports");
        reportsMenu.setName("reportsMenu"); // NOI18N

        inventoryMenuItem.setText("Inventory");
        inventoryMenuItem.setName("inventoryMenuItem"); // NOI18N
        inventoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(inventoryMenuItem);

        itemMovementMenuItem.setText("Item Movement");
        itemMovementMenuItem.setName("itemMovementMenuItem"); // NOI18N
        itemMovementMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemMovementMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(itemMovementMenuItem);

        menuBar.add(reportsMenu);

        setJMenuBar(menuBar);

        // The size is fixed here, so no pack() is needed to show the window.
        setSize(800, 600);
    }

    private void inventoryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Each click builds a new frame, so several Inventory reports can be open at once.
        new form.report.Inventory().setVisible(true);
    }

    private void itemMovementMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        new form.report.ItemMovement().setVisible(true);
    }

    /**
     * Signs in the user named by the first argument, then opens the main window.
     */
    public static void main(String args[]) {
        // Sign-in runs before any window exists, so rights are loaded before a report can be
        // opened. With no argument, null is passed, and the user holds no right.
        common.LoginInfo.signIn(args.length > 0 ? args[0] : null);
        // Swing components are created and shown on the event thread, so main returns before the
        // window appears.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MainForm().setVisible(true);
            }
        });
    }

    private javax.swing.JMenuItem inventoryMenuItem;
    private javax.swing.JMenuItem itemMovementMenuItem;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenu reportsMenu;
}
