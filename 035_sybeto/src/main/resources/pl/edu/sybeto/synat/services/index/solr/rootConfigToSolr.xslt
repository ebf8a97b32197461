<?xml version="1.0" encoding="UTF-8"?>
<!-- The cores of RootConfig (its JAXB form: solr/cores/core with name, instanceDir and properties) to
	a Solr 3.6 solr.xml, with the core admin handler. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" indent="yes" encoding="UTF-8" />

	<xsl:template match="/solr">
		<solr persistent="false">
			<cores adminPath="/admin/cores">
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
