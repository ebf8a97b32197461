/*
 * Builds one shared sample YElement in a static initializer, filling most of its collections with
 * three items each so that code under test has non-empty data of every kind. Component objects are
 * created first and then wired: affiliations receive identities and attributes, directories
 * receive files, and structures receive ancestors and currents before each is added to the
 * element. Identifiers come from random UUIDs, so they differ on each JVM run. getSampleYElement
 * hands every caller the same instance, so changes made by one caller are seen by the next.
 */
package pl.edu.sybeto.synat.oaiserver.crosswalk;

import java.util.UUID;

import pl.edu.sybeto.synat.application.model.bwmeta.YAffiliation;
import pl.edu.sybeto.synat.application.model.bwmeta.YAncestor;
import pl.edu.sybeto.synat.application.model.bwmeta.YAttribute;
import pl.edu.sybeto.synat.application.model.bwmeta.YCategoryRef;
import pl.edu.sybeto.synat.application.model.bwmeta.YContentDirectory;
import pl.edu.sybeto.synat.application.model.bwmeta.YContentFile;
import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YCurrent;
import pl.edu.sybeto.synat.application.model.bwmeta.YDate;
import pl.edu.sybeto.synat.application.model.bwmeta.YDescription;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YId;
import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.YRelation;
import pl.edu.sybeto.synat.application.model.bwmeta.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.YTagList;

/**
 * YElement object for tests. get YElement, if you need
 */
public class YElementMock {

    /**
     * Built once when the class loads and never rebuilt or copied.
     */
    static private YElement yElement;

    static {
        //### sample YElement
        yElement = new YElement(UUID.randomUUID().toString());
        //#sample some YAffiliation
        YAffiliation yAffiliation1 = new YAffiliation(UUID.randomUUID().toString(), "jakis 1 tekst");
        // Affiliations get their identity and three attributes each in the wiring section below.
        YAffiliation yAffiliation2 = new YAffiliation(UUID.randomUUID().toString(), "jakis 2 tekst");
        YAffiliation yAffiliation3 = new YAffiliation(UUID.randomUUID().toString(), "jakis 3 tekst");
        //## sample YAttributes
        YAttribute yAttribute1 = new YAttribute(UUID.randomUUID().toString(), "tekst 012");
        // yAttribute2 is not added to the element directly; it is nested under yAttribute1, so the
        // element has two top-level attributes.
        YAttribute yAttribute2 = new YAttribute(UUID.randomUUID().toString(), "tekst 123");
        YAttribute yAttribute3 = new YAttribute(UUID.randomUUID().toString(), "tekst 234");
        //## sampple affiliation atributtes
        YAttribute yAffiliation1Attribute1 = new YAttribute(UUID.randomUUID().toString(), "value 123");
        // Nine attributes, three for each affiliation, each with its own random id.
        YAttribute yAffiliation1Attribute2 = new YAttribute(UUID.randomUUID().toString(), "value 234");
        YAttribute yAffiliation1Attribute3 = new YAttribute(UUID.randomUUID().toString(), "value 345");
        YAttribute yAffiliation2Attribute1 = new YAttribute(UUID.randomUUID().toString(), "value 456");
        YAttribute yAffiliation2Attribute2 = new YAttribute(UUID.randomUUID().toString(), "value 567");
        YAttribute yAffiliation2Attribute3 = new YAttribute(UUID.randomUUID().toString(), "value 678");
        YAttribute yAffiliation3Attribute1 = new YAttribute(UUID.randomUUID().toString(), "value 789");
        YAttribute yAffiliation3Attribute2 = new YAttribute(UUID.randomUUID().toString(), "value 890");
        YAttribute yAffiliation3Attribute3 = new YAttribute(UUID.randomUUID().toString(), "value 901");
        //#sample yCategory
        YCategoryRef yCategoryRef1 = new YCategoryRef("class1", "code1");
        // Three category references, added to the element unchanged.
        YCategoryRef yCategoryRef2 = new YCategoryRef("class2", "code2");
        YCategoryRef yCategoryRef3 = new YCategoryRef("class3", "code3");
        //#sample YContentDirectory
        YContentDirectory yContentDirectory1 = new YContentDirectory();
        // Directories start empty; each receives one file, a random id, a type and a Polish
        // description below.
        YContentDirectory yContentDirectory2 = new YContentDirectory();
        YContentDirectory yContentDirectory3 = new YContentDirectory();
        //#sample YContentFile
        YContentFile yContentFile1 = new YContentFile(UUID.randomUUID().toString(),
                "prezentacja", "pdf", null);
        // The last constructor argument is null for all three files; each file gets one location
        // later.
        YContentFile yContentFile2 = new YContentFile(UUID.randomUUID().toString(),
                "film", "avi", null);
        YContentFile yContentFile3 = new YContentFile(UUID.randomUUID().toString(),
                "muzyka", "mp3", null);
        //#sample Contributor
        YContributor yContributor1 = new YContributor("UW", true);
        // Only the first contributor is built with true as the second argument.
        YContributor yContributor2 = new YContributor("Gal Anonim", false);
        YContributor yContributor3 = new YContributor("Adam Mickiewiecz", false);
        //#sample YDate
        YDate yDate1 = new YDate("timestamp", 2012, 2, 10, "10 lutego 2012");
        // The numeric fields and the text label are passed separately, so the label is not derived
        // from the numbers.
        YDate yDate2 = new YDate("timestamp", 2012, 2, 14, "14 lutego 2012");
        YDate yDate3 = new YDate("timestamp", 2012, 2, 16, "16 lutego 2012");
        //#sample YDescription
        YDescription yDescription1 = new YDescription(null, "description about this document");
        // These descriptions have a null language, unlike the directory descriptions, which use
        // YLanguage.Polish.
        YDescription yDescription2 = new YDescription(null, "opis dokumentu");
        YDescription yDescription3 = new YDescription(null, "ich heiBe super fantastisch");
        //#sample YId
        YId yId1 = new YId("my.scheme", "234");
        // Three identifiers, each under its own scheme.
        YId yId2 = new YId("new.scheme", "123");
        YId yId3 = new YId("old.scheme", "666");
        //#sample YName
        YName yName1 = new YName("nazwa pierwsza");
        // Three names, added in this order.
        YName yName2 = new YName("nazwa zastepcza");
        YName yName3 = new YName("nazwa dodatkowa");
        //### add YRelations
        YRelation yRelation1 = new YRelation("dziadek",
                new YId("dziadek.scheme", "987"));
        // Relation targets are new YId objects built inline, not the yId1 to yId3 objects above.
        YRelation yRelation2 = new YRelation("wnuczek",
        new YId("wnuczek.scheme", "456"));
        YRelation yRelation3 = new YRelation("babcia",
        new YId("babcia.scheme", "666"));
        //#structutre
        YStructure yStructure1 = new YStructure("h1");
        // Each structure gets one ancestor and one current in the wiring section.
        YStructure yStructure2 = new YStructure("h2");
        YStructure yStructure3 = new YStructure("h3");
        //### YTagList
        YTagList yTagList1 = new YTagList();
        // The tag lists stay empty when they are added to the element.
        YTagList yTagList2 = new YTagList();
        YTagList yTagList3 = new YTagList();
        //reference
        //YElement-YAffiliation
        yAffiliation1.setIdentity("identify111");
        yAffiliation1.addAttribute(yAffiliation1Attribute1);
        yAffiliation1.addAttribute(yAffiliation1Attribute2);
        yAffiliation1.addAttribute(yAffiliation1Attribute3);
        yElement.addAffiliation(yAffiliation1);
        yAffiliation2.setIdentity("identify222");
        yAffiliation2.addAttribute(yAffiliation2Attribute1);
        yAffiliation2.addAttribute(yAffiliation2Attribute2);
        yAffiliation2.addAttribute(yAffiliation2Attribute3);
        yElement.addAffiliation(yAffiliation2);
        yAffiliation3.setIdentity("identify333");
        yAffiliation3.addAttribute(yAffiliation3Attribute1);
        yAffiliation3.addAttribute(yAffiliation3Attribute2);
        yAffiliation3.addAttribute(yAffiliation3Attribute3);
        yElement.addAffiliation(yAffiliation3);
        //YElement-YAtrression
        yAttribute1.addAttribute(yAttribute2);
        yElement.addAttribute(yAttribute1);
        yElement.addAttribute(yAttribute3);
        //YElement-YCategoryRef
        yElement.addCategoryRef(yCategoryRef1);
        yElement.addCategoryRef(yCategoryRef2);
        yElement.addCategoryRef(yCategoryRef3);
        //yContentDirectory
        yContentFile1.addLocation("/dev/null");
        yContentDirectory1.addEntry(yContentFile1);
        // Directory ids are random, like the file ids.
        yContentDirectory1.setId(UUID.randomUUID().toString());
        yContentDirectory1.setType("dir1");
        yContentDirectory1.addDescription(new YDescription(YLanguage.Polish, "fajny 1 katalog"));
        yElement.addContent(yContentDirectory1);
        yContentFile2.addLocation("/dev/random");
        yContentDirectory2.addEntry(yContentFile2);
        yContentDirectory2.setId(UUID.randomUUID().toString());
        yContentDirectory2.setType("dir1");
        yContentDirectory2.addDescription(new YDescription(YLanguage.Polish, "fajny 2 katalog"));
        yElement.addContent(yContentDirectory2);
        yContentFile3.addLocation("/home/icm");
        yContentDirectory3.addEntry(yContentFile3);
        yContentDirectory3.setId(UUID.randomUUID().toString());
        yContentDirectory3.setType("dir1");
        yContentDirectory3.addDescription(new YDescription(YLanguage.Polish, "fajny 3 katalog"));
        yElement.addContent(yContentDirectory3);
        //YElement-Contributor
        yElement.addContributor(yContributor1);
        yElement.addContributor(yContributor2);
        yElement.addContributor(yContributor3);
        //Date
        yElement.addDate(yDate1);
        yElement.addDate(yDate2);
        yElement.addDate(yDate3);
        //Description
        yElement.addDescription(yDescription1);
        yElement.addDescription(yDescription2);
        yElement.addDescription(yDescription3);
        //yId
        yElement.addId(yId1);
        yElement.addId(yId2);
        yElement.addId(yId3);
        //yLicense
        yElement.addLicenseRef("yLicenceRef1");
        yElement.addLicenseRef("yLicenceRef2");
        yElement.addLicenseRef("yLicenceRef3");
        //yName
        yElement.addName(yName1);
        yElement.addName(yName2);
        yElement.addName(yName3);
        //yRelations
        yElement.addRelation(yRelation1);
        yElement.addRelation(yRelation2);
        yElement.addRelation(yRelation3);
        //yStructure
        yStructure1.addAncestor(new YAncestor("lvl1", "id1"));
        yStructure1.setCurrent(new YCurrent("currlvl1"));
        yElement.addStructure(yStructure1);
        yStructure2.addAncestor(new YAncestor("lvl2", "id2"));
        yStructure2.setCurrent(new YCurrent("currlvl2"));
        yElement.addStructure(yStructure2);
        yStructure3.setCurrent(new YCurrent("currlvl3"));
        yStructure3.addAncestor(new YAncestor("lvl3", "id3"));
        yElement.addStructure(yStructure3);
        //yTagLeists
        yElement.addTagList(yTagList1);
        yElement.addTagList(yTagList2);
        yElement.addTagList(yTagList3);
    }

    /**
     * Sets the version on every call before returning the shared instance, overriding any version
     * a caller set. The value equals the second argument MockStore passes to each YRecordId.
     */
    public static YElement getSampleYElement() {
        yElement.setVersion("10MOCK");
        return yElement;
    }

}
