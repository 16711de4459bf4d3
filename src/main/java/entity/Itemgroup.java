/*
 * Maps a row of the itemgroup table, keyed by its code, with its description; BaseLookup shows
 * both as "code - description".
 */
package entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "itemgroup")
public class Itemgroup {

    @Id
    private String itemGroupCode;
    private String itemGroupDesc;

    public String getItemGroupCode() {
        return itemGroupCode;
    }

    public String getItemGroupDesc() {
        return itemGroupDesc;
    }
}
