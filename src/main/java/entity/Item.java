/*
 * Maps a row of the item table, keyed by its item code.
 */
package entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "item")
public class Item {

    @Id
    private String itemCode;

    public String getItemCode() {
        return itemCode;
    }
}
