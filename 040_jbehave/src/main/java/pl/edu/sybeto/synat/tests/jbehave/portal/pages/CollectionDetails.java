/*
 * Reads a collection's keywords and description from its details page.
 */
package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

public class CollectionDetails extends AbstractPage {
    public CollectionDetails(WebDriverProvider driverProvider) {
        super(driverProvider);
    }
    
    public String getCollectionKeyWords() {
        // The keyword texts are joined with a comma and a space, so keywords a and b give a, b,
        // and no links give an empty string.
        List<WebElement> words = findElements(By.xpath("//p[@id='keywordsTab_0']/a"));
        List<String> words_s = new ArrayList<>();
        
        for (WebElement element : words) {
            words_s.add(element.getText());
        }

        return Joiner.on(", ").join(words_s);
    }
    
    public String getCollectionDescription() {
        return findElement(By.xpath("//div[contains(@class,'section-content')]/p")).getText();
    }
}
