package pl.edu.sybeto.synat.portal.web.user.authorship;

import java.io.Serializable;

/**
 * The user's answer to one suggested authorship: the authorship id, whether it is accepted, and the
 * author of the document the user chose (number and name).
 */
public class SuggestionResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * A primitive, so an answer that never sets it reads as not accepted.
     */
    private boolean accepted;

    /**
     * Boxed, so it stays null until an author number is set.
     */
    private Integer authorNo;

    private String authorName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public Integer getAuthorNo() {
        return authorNo;
    }

    public void setAuthorNo(Integer authorNo) {
        this.authorNo = authorNo;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
