/*
 * Maps a row of the receivingsummary table, keyed by receiving number, with its status.
 */
package entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "receivingsummary")
public class Receivingsummary {

    @Id
    private String receivingNo;
    private String status;
}
