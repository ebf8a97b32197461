package pl.edu.sybeto.synat.logic.services.statistics.coansys.model;

import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pl.edu.sybeto.synat.logic.services.statistics.StatisticType;

/**
 * Represents statistics import to base data.
 */
@Entity
@Table(name = "PUBLICATION_STATS_IMPORT")
@SequenceGenerator(name = "generator", sequenceName = "PUBLICATION_STATS_IMPORT_SEQ")
public class PublicationStatsImport {

    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "generator")
    private Integer id;

    /**
     * Required by the column, so it must be set before the import is persisted.
     */
    @Column(name = "COLLECTION_DATE", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date collectionDate;

    /**
     * Stored as the enum constant name. It decides how every row's count is read.
     */
    @Column(name = "TYPE")
    @Enumerated(EnumType.STRING)
    private StatisticType type;

    /**
     * Saving or deleting an import cascades to its rows, and a row removed from this list is
     * deleted. The list is only the inverse side: each added row must also have setStatsImport
     * pointing here, or IMPORT_ID is not written. Loaded rows come highest count first.
     */
    @OneToMany(mappedBy = "statsImport", orphanRemoval = true, cascade = CascadeType.ALL)
    @OrderBy("count DESC")
    private List<PublicationStats> publicationStats = Lists.newArrayList();

    /**
     * Returns id of this import.
     * @return import id
     */
    public Integer getId() {
        return id;
    }

    /**
     * Sets id fo this import.
     * @param importId import id to set
     */
    public void setId(Integer importId) {
        this.id = importId;
    }

    /**
     * Sets date on which import was take.
     * @param collectionDate collection date
     */
    public void setCollectionDate(Date collectionDate) {
        this.collectionDate = collectionDate;
    }
    
    /**
     * Returns date on which data was taken (imported to a file from which we
     * import statistics).
     * 
     * @return date on which data was taken
     */
    public Date getCollectionDate() {
        return collectionDate;
    }

    /**
     * Returns all statistics imported during this import.
     *
     * @return statistics imported
     */
    public List<PublicationStats> getPublicationStats() {
        return publicationStats;
    }

    /**
     * Sets statistic describing statistics in this import.
     * @param publicationStats statistics to set
     */
    public void setPublicationStats(List<PublicationStats> publicationStats) {
        this.publicationStats = publicationStats;
    }

    /**
     * Sets type of statistics represented by this import.
     * @param type statistics type
     */
    public void setType(StatisticType type) {
        this.type = type;
    }

    /**
     * Returns type of statistics represented by this import.
     * @return statistics type
     */
    public StatisticType getType() {
        return type;
    }

}
