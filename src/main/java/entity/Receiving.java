/*
 * Maps one line of the receiving table: an item received under a receiving number, with its
 * quantity, price and amount.
 */
package entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "receiving")
public class Receiving {

    @Id
    private Integer receivingID;
    /**
     * The ItemCode and ReceivingNo columns are read as the related Item and Receivingsummary
     * entities, not as plain codes.
     */
    @ManyToOne
    @JoinColumn(name = "ItemCode")
    private Item itemCode;
    @ManyToOne
    @JoinColumn(name = "ReceivingNo")
    private Receivingsummary receivingNo;
    private double receivedQuantity;
    private double price;
    private double amount;

    public Item getItemCode() {
        return itemCode;
    }

    public double getReceivedQuantity() {
        return receivedQuantity;
    }

    public double getPrice() {
        return price;
    }

    public double getAmount() {
        return amount;
    }
}
