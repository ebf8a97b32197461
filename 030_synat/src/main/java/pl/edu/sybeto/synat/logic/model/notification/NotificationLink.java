package pl.edu.sybeto.synat.logic.model.notification;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

import pl.edu.sybeto.synat.logic.common.Renderable;

/**
 * Holder for link data of entities.
 */
public class NotificationLink implements Renderable, Serializable {
    private static final long serialVersionUID = 4566163786426274825L;

    private String id;
    private String name;
    private NotificationLinkType type;

    /**
     * This is set through Renderable. Once it is non-null, it replaces the name in toString.
     */
    private String renderableForm;

    /**
     * Entity ID.
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * Setters return this so that calls can be chained.
     */
    public NotificationLink setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Entity name.
     * @return name
     */
    public String getName() {
        return name;
    }

    public NotificationLink setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Entity type.
     * @return entity type
     */
    public NotificationLinkType getType() {
        return type;
    }

    /**
     * Set entity type.
     * @param type
     * @return self
     */
    public NotificationLink setType(NotificationLinkType type) {
        this.type = type;
        return this;
    }

    /**
     * Full constructor.
     * @param id
     * @param name
     * @param type
     */
    public NotificationLink(String id, String name, NotificationLinkType type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    /*
     * Sets renderable form.
     */
    @Override
    public void setRenderableForm(String renderableForm) {
        this.renderableForm = renderableForm;
    }

    /*
     * Renderable value - if set then return renderable form, otherwise the name.
     */
    @Override
    public String toString() {
        if (renderableForm != null) {
            return renderableForm;
        }
        return name;
    }

    /**
     * The reflection-based hash and equality cover every field, renderableForm included. Two links
     * with the same id, name and type but different renderable forms are unequal. Any setter call
     * changes the hash code.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
