/*
 * Provides a code field with a "..." button for choosing an item group. Pressing Enter in the
 * field looks up the trimmed code with the panel's own entity manager. The button lists every
 * group in code order in a dialog and fills the field with the chosen code. Both paths end in
 * setEntity, which fires the "entity" property change that enclosing forms listen to.
 */
package lookup;

import entity.Itemgroup;

import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;

/**
 * A code field with a button that lists the entities of its type. When its entity changes it
 * fires the property change "entity"; an empty or unknown code leaves no entity.
 */
public class BaseLookup extends javax.swing.JPanel {

    /**
     * Only the constant's name is used, as the title of the choice dialog.
     */
    public enum LookupType {
        Itemgroup
    }

    private LookupType lookupType;
    private Object entity;
    private EntityManager entityManager;

    public BaseLookup() {
        initComponents();
    }

    private void initComponents() {

        // In a GUI builder at design time no persistence unit is opened, and entityManager stays
        // null.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        codeField = new javax.swing.JTextField();
        lookupButton = new javax.swing.JButton();

        codeField.setName("codeField"); // NOI18N
        codeField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                codeFieldActionPerformed(evt);
            }
        });

        lookupButton.setText("...");
        lookupButton.setName("lookupButton"); // NOI18N
        lookupButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lookupButtonActionPerformed(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());
        add(codeField, java.awt.BorderLayout.CENTER);
        add(lookupButton, java.awt.BorderLayout.EAST);
    }

    private void codeFieldActionPerformed(java.awt.event.ActionEvent evt) {
        String code = codeField.getText().trim();
        // An unknown code such as "XX" gives null from find, and so does an empty field. The
        // entity is then cleared, and listeners see the change.
        setEntity(code.isEmpty() ? null : entityManager.find(Itemgroup.class, code));
    }

    private void lookupButtonActionPerformed(java.awt.event.ActionEvent evt) {
        List<Itemgroup> list = entityManager.createQuery("SELECT i FROM Itemgroup i ORDER BY i.itemGroupCode").getResultList();
        // choices runs parallel to list, so index i of each names the same group.
        String[] choices = new String[list.size()];
        for(int i = 0; i < choices.length; i++) {
            choices[i] = list.get(i).getItemGroupCode() + " - " + list.get(i).getItemGroupDesc();
        }
        // The dialog title is lookupType's name, so setLookupType must have been called before the
        // button is pressed.
        Object choice = JOptionPane.showInputDialog(this, "Choose:", lookupType.toString(), JOptionPane.PLAIN_MESSAGE, null, choices, null);
        // A cancelled dialog returns null, and the field and entity stay as they were.
        if(choice != null) {
            // indexOf maps the chosen text back to its position in list; if two texts are equal,
            // it takes the first.
            Itemgroup itemgroup = list.get(java.util.Arrays.asList(choices).indexOf(choice));
            codeField.setText(itemgroup.getItemGroupCode());
            setEntity(itemgroup);
        }
    }

    private void setEntity(Object entity) {
        Object old = this.entity;
        this.entity = entity;
        // No event fires when old and new are equal, as when an empty code follows another empty
        // code.
        firePropertyChange("entity", old, entity);
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    public Object getEntity() {
        return entity;
    }

    private javax.swing.JTextField codeField;
    private javax.swing.JButton lookupButton;
}
