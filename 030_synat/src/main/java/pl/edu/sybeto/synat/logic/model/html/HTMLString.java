package pl.edu.sybeto.synat.logic.model.html;

/** A text that may hold HTML markup; it is shown as it is. */
public class HTMLString implements pl.edu.sybeto.synat.logic.common.Renderable, java.io.Serializable {
	/**
	 * Kept unchanged; only the renderable form may differ from it.
	 */
	private final String html;

	private String renderableForm;

	public HTMLString(String html) {
		this.html = html;
	}

	public String getHtml() {
		return html;
	}

	@Override
	public void setRenderableForm(String renderableForm) {
		this.renderableForm = renderableForm;
	}

	@Override
	public String toString() {
		// A form set by a renderer wins over the markup; until one is set, the markup itself is
		// printed.
		return renderableForm != null ? renderableForm : html;
	}
}
