<#-- container.console.dataset.editXml: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "dataset.editXml">
<@c.model/>
<@c.errors "dataSet"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}"><@spring.formHiddenInput "dataSet.id"/><@c.area "dataSet.bwmetaXml" "bwmetaXml"/></@c.form>
</@c.page>
