/*
 * Mutable bean that supplies chart settings through the ChartConfig getters: a number of elements,
 * an end period and a period length as Long values, a date pattern, and a height and width. Every
 * field is a boxed type that stays null until its setter runs, so code reading it through
 * ChartConfig has to handle unset values.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.chart;

import java.io.Serializable;

public class SimpleChartConfig implements ChartConfig, Serializable{

    /**
     * Fixed so that serialized copies stay compatible with this class for as long as its fields do
     * not change.
     */
    private static final long serialVersionUID = 5115203968011262246L;
    
    private Integer noOfElements;
    private Long endPeriod;
    private Long periodLength;
    private String datePattern;
    private Integer height;
    private Integer width;

    @Override
    public Integer getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(Integer noOfElements) {
        this.noOfElements = noOfElements;
    }

    @Override
    public Long getEndPeriod() {
        return endPeriod;
    }

    public void setEndPeriod(Long endPeriod) {
        this.endPeriod = endPeriod;
    }

    @Override
    public String getDatePattern() {
        return datePattern;
    }

    public void setDatePattern(String datePattern) {
        this.datePattern = datePattern;
    }

    @Override
    public Long getPeriodLength() {
        return periodLength;
    }

    public void setPeriodLength(Long periodLength) {
        this.periodLength = periodLength;
    }

    @Override
    public Integer getHeight() {
        return height;
    }
    
    public void setHeight(Integer height) {
        this.height = height;
    }

    @Override
    public Integer getWidth() {
        return width;
    }
    
    public void setWidth(Integer width) {
        this.width = width;
    }
    
}
