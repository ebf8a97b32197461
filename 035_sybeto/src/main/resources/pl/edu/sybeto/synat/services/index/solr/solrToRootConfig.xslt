<?xml version="1.0" encoding="UTF-8"?>
<!-- A Solr 3.6 solr.xml to the JAXB form of RootConfig: its cores with name, instanceDir and
	properties. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes" encoding="UTF-8" />

	<xsl:template match="/solr">
		<solr>
			<cores>
				<xsl:for-each select="cores/core">
					<core name="{@name}" instanceDir="{@instanceDir}">
						<xsl:for-each select="property">
							<property name="{@name}" value="{@value}" />
						</xsl:for-each>
					</core>
				</xsl:for-each>
			</cores>
		</solr>
	</xsl:template>
</xsl:stylesheet>
