<#-- container.platform.fulltextSearch.results: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "fulltextSearch.results">
<@c.model/>
</@c.page>
