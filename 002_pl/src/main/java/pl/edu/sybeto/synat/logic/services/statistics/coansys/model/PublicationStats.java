package pl.edu.sybeto.synat.logic.services.statistics.coansys.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.edu.sybeto.synat.logic.services.statistics.StatisticPeriod;

/**
 * One row holds the count for one publication and one period within a single import. How the count
 * is read depends on the import's type.
 */
@Entity
@Table(name = "PUBLICATION_STATS")
@SequenceGenerator(name = "generator", sequenceName = "PUBLICATION_STATS_SEQ")
public class PublicationStats implements Comparable<PublicationStats> {

    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "generator")
    private Integer id;

    /**
     * This side owns IMPORT_ID, and PublicationStatsImport.publicationStats is only its mirror.
     * Set statsImport before saving; the link cannot be empty.
     */
    @JoinColumn(name = "IMPORT_ID", foreignKey = @ForeignKey(name = "PUBLICATION_STATS_IMPORT_FGN"))
    @ManyToOne(fetch = FetchType.LAZY, optional = false)
    private PublicationStatsImport statsImport;

    @Column(name = "PERIOD")
    @Enumerated(EnumType.STRING)
    private StatisticPeriod period;

    @Column(name = "PUBLICATION_ID")
    private String publicationId;

    /**
     * What this number means depends on the StatisticType of the owning import.
     */
    @Column(name = "COUNT")
    private Integer count;

    /**
     * Returns period for which this statistic relates to.
     * @return statistics period
     */
    public StatisticPeriod getPeriod() {
        return period;
    }

    /**
     * Sets period for which this statistic relates to.
     * @param period statistic period to set
     */
    public void setPeriod(StatisticPeriod period) {
        this.period = period;
    }

    /**
     * Sets publication ID to which this statistic relates to.
     * @param publicationId publication ID
     */
    public void setPublicationId(String publicationId) {
        this.publicationId = publicationId;
    }

    /**
     * Returns publication ID to which this statistic relates to.
     * @return publication ID
     */
    public String getPublicationId() {
        return publicationId;
    }

    /**
     * Sets database id for this entity.
     * @param id statistic id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returns database id for this entity.
     * @return database id for this entity
     */
    public Integer getId() {
        return id;
    }

    /**
     * Returns count of informations. Interpretation of this field depends on
     * {@link StatisticType}.
     *
     * @return count for this statistic
     */
    public Integer getCount() {
        return count;
    }

    /**
     * Sets count of informations. Interpretation of this field depends on
     * {@link StatisticType}.
     *
     * @param count count for this statistic
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * Sets {@link PublicationStatsImport} for which this entity was created.
     * @param statsImport import which created this statistic
     */
    public void setStatsImport(PublicationStatsImport statsImport) {
        this.statsImport = statsImport;
    }

    /**
     * Returns {@link PublicationStatsImport} for which this entity was created.
     *
     * @return import which created this statistic
     */
    public PublicationStatsImport getStatsImport() {
        return statsImport;
    }

    /**
     * Sorts by count, highest first, which matches the import's "count DESC" ordering. For
     * example, counts 5 and 3 give 3 - 5 = -2, so the row with 5 comes first. Both counts must be
     * non-null because they are unboxed.
     */
    @Override
    public int compareTo(PublicationStats o) {
        if (o == null) {
            return Integer.MIN_VALUE;
        }
        int result = o.count - count;
        // When counts are equal, hash codes break the tie, so distinct rows with the same count do
        // not compare as equal in sorted sets.
        if (result == 0) {
            return o.hashCode() - hashCode();
        }
        return result;
    }
}
