/*
 * Mutable bean with a getter and setter per field; setters store the given value as is, with no
 * checks or copies.
 */
package pl.edu.sybeto.synat.process.common.harvesting;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YCategoryRef;

/**
 * What a harvester found about a journal: cover address, abstract, impact factor, frequency,
 * categories and title history.
 */
public class HarvestingResult {

    private String coverUrl;
    /**
     * Abstract text, read and written through getDesciption and setDesciption.
     */
    private String desciption;
    /**
     * Decimal impact factor, null until a harvester sets one.
     */
    private BigDecimal impactFactor;
    private String frequency;
    /**
     * Starts as an empty mutable list, so callers can add categories without a null check;
     * setCategories replaces it with the given list, which may be null.
     */
    private List<YCategoryRef> categories = new ArrayList<YCategoryRef>();
    /**
     * Null until set; a TitleHistory holds the earlier and later titles.
     */
    private TitleHistory otherTitles;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDesciption() {
        return desciption;
    }

    public void setDesciption(String desciption) {
        this.desciption = desciption;
    }

    public BigDecimal getImpactFactor() {
        return impactFactor;
    }

    public void setImpactFactor(BigDecimal impactFactor) {
        this.impactFactor = impactFactor;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public List<YCategoryRef> getCategories() {
        return categories;
    }

    public void setCategories(List<YCategoryRef> categories) {
        this.categories = categories;
    }

    public TitleHistory getOtherTitles() {
        return otherTitles;
    }

    public void setOtherTitles(TitleHistory otherTitles) {
        this.otherTitles = otherTitles;
    }

}
