<?xml version="1.0"?>
<!-- wraps the document in Marked, so each run of it shows -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/">
    <Marked><xsl:copy-of select="*"/></Marked>
  </xsl:template>
</xsl:stylesheet>
