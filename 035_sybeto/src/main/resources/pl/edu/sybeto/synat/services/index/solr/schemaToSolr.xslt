<?xml version="1.0" encoding="UTF-8"?>
<!-- An index schema in its XML form (SchemaTranslator) to a Solr 3.6 schema.xml. Each field gets its
	type from its type and flags (tokenized text, text keeping stopwords, whitespace tokens, lower-cased
	or plain strings, dates, numbers, random order); it is indexed unless "unindexed" (a "docValues"
	field is indexed: Solr 3.6 searches, sorts and counts values through the index), stored when
	"stored", multi-valued unless "single-valued"; a "dynamic-suffix" field also takes every name it
	starts. The unique key is id (added when the schema has none); other names (categorized fields
	"name_categorization") are multi-valued text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes" encoding="UTF-8" />

	<xsl:template match="/schema">
		<schema version="1.5">
			<xsl:attribute name="name"><xsl:choose><xsl:when test="@name"><xsl:value-of select="@name" /></xsl:when><xsl:otherwise>synat</xsl:otherwise></xsl:choose></xsl:attribute>
			<types>
				<fieldType name="string" class="solr.StrField" sortMissingLast="true" omitNorms="true" />
				<fieldType name="string_lc" class="solr.TextField" sortMissingLast="true" omitNorms="true">
					<analyzer>
						<tokenizer class="solr.KeywordTokenizerFactory" />
						<filter class="solr.LowerCaseFilterFactory" />
					</analyzer>
				</fieldType>
				<fieldType name="text" class="solr.TextField" positionIncrementGap="100">
					<analyzer>
						<tokenizer class="solr.StandardTokenizerFactory" />
						<filter class="solr.LowerCaseFilterFactory" />
						<filter class="solr.StopFilterFactory" ignoreCase="true" words="stopwords.txt" enablePositionIncrements="true" />
						<filter class="solr.ASCIIFoldingFilterFactory" />
					</analyzer>
				</fieldType>
				<fieldType name="text_keep" class="solr.TextField" positionIncrementGap="100">
					<analyzer>
						<tokenizer class="solr.StandardTokenizerFactory" />
						<filter class="solr.LowerCaseFilterFactory" />
						<filter class="solr.ASCIIFoldingFilterFactory" />
					</analyzer>
				</fieldType>
				<fieldType name="text_simple" class="solr.TextField" positionIncrementGap="100">
					<analyzer>
						<tokenizer class="solr.WhitespaceTokenizerFactory" />
						<filter class="solr.LowerCaseFilterFactory" />
					</analyzer>
				</fieldType>
				<fieldType name="date" class="solr.TrieDateField" precisionStep="0" omitNorms="true" positionIncrementGap="0" />
				<fieldType name="number" class="solr.TrieLongField" precisionStep="0" omitNorms="true" positionIncrementGap="0" />
				<fieldType name="random" class="solr.RandomSortField" indexed="true" />
			</types>
			<fields>
				<xsl:if test="not(fields/field[@name = 'id'])">
					<field name="id" type="string" indexed="true" stored="true" multiValued="false" required="true" />
				</xsl:if>
				<xsl:for-each select="fields/field">
					<xsl:call-template name="field">
						<xsl:with-param name="element">field</xsl:with-param>
						<xsl:with-param name="name" select="@name" />
					</xsl:call-template>
					<xsl:if test="dynamic-suffix">
						<xsl:call-template name="field">
							<xsl:with-param name="element">dynamicField</xsl:with-param>
							<xsl:with-param name="name" select="concat(@name, '*')" />
						</xsl:call-template>
					</xsl:if>
				</xsl:for-each>
				<dynamicField name="*" type="text" indexed="true" stored="true" multiValued="true" />
			</fields>
			<uniqueKey>id</uniqueKey>
			<solrQueryParser defaultOperator="OR" />
		</schema>
	</xsl:template>

	<xsl:template name="field">
		<xsl:param name="element" />
		<xsl:param name="name" />
		<xsl:element name="{$element}">
			<xsl:attribute name="name"><xsl:value-of select="$name" /></xsl:attribute>
			<xsl:attribute name="type">
				<xsl:choose>
					<xsl:when test="type/@value = 'date'">date</xsl:when>
					<xsl:when test="type/@value = 'number'">number</xsl:when>
					<xsl:when test="type/@value = 'random'">random</xsl:when>
					<xsl:when test="tokenized and simple-tokens">text_simple</xsl:when>
					<xsl:when test="tokenized and keep-stopwords">text_keep</xsl:when>
					<xsl:when test="tokenized">text</xsl:when>
					<xsl:when test="lowercased">string_lc</xsl:when>
					<xsl:otherwise>string</xsl:otherwise>
				</xsl:choose>
			</xsl:attribute>
			<xsl:attribute name="indexed"><xsl:value-of select="not(unindexed) or docValues" /></xsl:attribute>
			<xsl:attribute name="stored"><xsl:value-of select="boolean(stored)" /></xsl:attribute>
			<xsl:attribute name="multiValued"><xsl:value-of select="not(single-valued) and not(@name = 'id')" /></xsl:attribute>
			<xsl:if test="@name = 'id'">
				<xsl:attribute name="required">true</xsl:attribute>
			</xsl:if>
		</xsl:element>
	</xsl:template>
</xsl:stylesheet>
