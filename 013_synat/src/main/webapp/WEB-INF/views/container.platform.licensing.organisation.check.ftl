<#-- container.platform.licensing.organisation.check: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "organisation.check">
<@c.model/>
<@c.form "/licensing/organisation/ip/check" "get" false>
<@c.input "newIpFrom" "ip" "text"/>
</@c.form>
</@c.page>
