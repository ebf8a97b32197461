// Stand-in for the maker's repository tools library, which can't be had here: the display name of a contributor: its canonical name, else "surname,
// forenames", else any name.
package pl.edu.sybeto.yadda.client.utils.contributor;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YName;

public class ContributorInfoBuilder {

	public String buildName(YContributor contributor) {
		YName canonical = contributor.getOneName("canonical");
		if (canonical != null) {
			return canonical.getText();
		}
		YName surname = contributor.getOneName("surname");
		YName forenames = contributor.getOneName("forenames");
		if (surname != null) {
			return forenames == null ? surname.getText() : surname.getText() + ", " + forenames.getText();
		}
		YName any = contributor.getOneName();
		return any == null ? null : any.getText();
	}
}
