/*
 * Maps a row of the site table, keyed by its site code.
 */
package entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "site")
public class Site {

    @Id
    private String siteCode;

    public String getSiteCode() {
        return siteCode;
    }
}
